package unnamed;

/**
 * Extra details of a country picker entry; nothing fills them yet.
 */
public class DeviceDetails {
    /**
     * Holds no state, and the constructor does nothing.
     */
    public DeviceDetails() {
    }
}
