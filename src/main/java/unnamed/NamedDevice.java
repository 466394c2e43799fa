package unnamed;

/**
 * A country picker entry with its section letter (label).
 */
public class NamedDevice extends BaseDevice {
    public DeviceDetails details = new DeviceDetails();
    public String label;

    public NamedDevice(String str, String str2, String name_id) {
        super(str, str2, name_id);
    }
}
