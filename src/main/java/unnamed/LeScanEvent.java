package unnamed;

import com.telink.bluetooth.light.DeviceInfo;
import com.telink.util.Event;

/**
 * A scan result (the lamp found) or the end of a scan (no lamp).
 */
public class LeScanEvent extends Event<String> {
    /**
     * Null for the end-of-scan event; check it before use.
     */
    private final DeviceInfo deviceInfo;

    public LeScanEvent(Object sender, String type, DeviceInfo deviceInfo) {
        super(sender, type);
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
