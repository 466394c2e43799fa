package unnamed;

import com.tuya.smart.android.device.link.APConfigBuilder;

/** AP-mode pairing settings (the Wi-Fi and token of the builder); no caller runs it. */
public class ApConfig {

    /**
     * Only holds the builder; nothing here starts pairing.
     */
    public final APConfigBuilder builder;

    public ApConfig(APConfigBuilder builder) {
        this.builder = builder;
    }
}
