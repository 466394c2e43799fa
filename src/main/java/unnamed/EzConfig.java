package unnamed;

import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConfig;

/**
 * EZ-mode pairing of the builder's Wi-Fi. EZ mode broadcasts the Wi-Fi secrets over the air, which this build never
 * does, so a run finds no device (a time-out around it reports that).
 */
public class EzConfig implements IConfig {

    public final EZConfigBuilder builder;

    public EzConfig(EZConfigBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        // The listener may be unset; start only tells it a run began and sends nothing over the
        // air.
        if (builder.getConnectListener() != null) {
            builder.getConnectListener().onConfigStart();
        }
    }

    @Override
    public void cancel() {
        // With no listener, cancel does nothing.
        if (builder.getConnectListener() != null) {
            builder.getConnectListener().onConfigEnd();
        }
    }

    @Override
    public void onDestroy() {
    }
}
