package unnamed;

import com.tuya.smart.android.device.config.MqttConfig;

/** The MQTT reconnect delay: b() gives the next one, doubling from 1.5 s up to 30 s; c() starts over. */
public class zd {

    private static final zd instance = new zd();
    private int delay = MqttConfig.retryPeroid;

    public static zd a() {
        return instance;
    }

    public synchronized int b() {
        int next = delay;
        delay = Math.min(delay * 2, MqttConfig.retryPeroid_network);
        return next;
    }

    public synchronized void c() {
        delay = MqttConfig.retryPeroid;
    }
}
