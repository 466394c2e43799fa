package unnamed;

/**
 * This adds mutable details and a display label to the base device.
 */
public class NamedDevice extends BaseDevice {
    public DeviceDetails details = new DeviceDetails();
    public String label;

    public NamedDevice(String str, String str2, String name_id) {
        super(str, str2, name_id);
    }
}
