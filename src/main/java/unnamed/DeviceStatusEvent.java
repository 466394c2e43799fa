/*
 * Carries a Telink DeviceInfo as a DataPoint payload together with its source and code; create is
 * a static shorthand for the constructor.
 */
package unnamed;

import com.telink.bluetooth.light.DeviceInfo;

public class DeviceStatusEvent extends DataPoint<DeviceInfo> {
    public DeviceStatusEvent(Object source, String code, DeviceInfo dp) {
        super(source, code, dp);
    }

    public static DeviceStatusEvent create(Object source, String code, DeviceInfo dp) {
        return new DeviceStatusEvent(source, code, dp);
    }
}
