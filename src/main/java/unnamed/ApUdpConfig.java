package unnamed;

import com.tuya.smart.android.device.link.APConfigBuilder;

/** AP-mode pairing over UDP (ApConfigManager) with the builder's settings; no caller runs it. */
public class ApUdpConfig {

    /**
     * Only holds the builder; nothing here starts pairing.
     */
    public final APConfigBuilder builder;

    public ApUdpConfig(APConfigBuilder builder) {
        this.builder = builder;
    }
}
