/*
 * Mutable holder for a label, address, key and long timestamp; each is a public field with a
 * getter and a setter that assigns it directly, with no checks.
 */
package unnamed;

public class MusicData {

    public String label;

    public String address;

    public String key;

    public long timestamp;

    public void ignore(int flag) {
    }

    public String getAddress() {
        return address;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
