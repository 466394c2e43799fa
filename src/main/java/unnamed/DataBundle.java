package unnamed;

public class DataBundle {
    public final String id;

    public final String url;

    public final String type;

    public final byte[] data;

    public DataBundle(String id, String type, String url, byte[] data) {
        this.type = type;
        this.data = data;
        this.id = id;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void release() {
    }
}
