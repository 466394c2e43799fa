package unnamed;

import com.tuya.smart.android.device.config.MqttConfig;

/** The MQTT reconnect delay: next() gives the next one, doubling from 1.5 s up to 30 s; reset() starts over. */
public class MqttRetryDelay {

    private static final MqttRetryDelay instance = new MqttRetryDelay();
    private int delay = MqttConfig.retryPeriod;

    public static MqttRetryDelay getInstance() {
        return instance;
    }

    public synchronized int next() {
        int next = delay;
        // Returns the old value, so the first call gives retryPeriod itself: 1.5, 3, 6, 12, 24,
        // then 30 s each time.
        delay = Math.min(delay * 2, MqttConfig.retryPeriod_network);
        return next;
    }

    public synchronized void reset() {
        delay = MqttConfig.retryPeriod;
    }
}
