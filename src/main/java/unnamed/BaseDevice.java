package unnamed;

/**
 * A country picker entry: display name, dialling code and the key it is sorted by.
 */
public class BaseDevice {
    public String name;
    public String number;
    public String sortKey;

    /**
     * No argument is checked, so any of the three fields may be null.
     */
    public BaseDevice(String name, String number, String sortKey) {
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
    }
}
