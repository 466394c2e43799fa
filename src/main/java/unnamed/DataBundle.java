/*
 * Carries pv, devId, localKey and a byte payload, all fixed by the constructor and handed back
 * unchanged by the getters.
 */
package unnamed;

public class DataBundle {
    public final String pv;

    public final String localKey;

    public final String devId;

    public final byte[] data;

    /**
     * Parameter order is pv, devId, localKey, data; the middle two are both Strings, so swapping
     * them still compiles.
     */
    public DataBundle(String pv, String devId, String localKey, byte[] data) {
        this.devId = devId;
        this.data = data;
        this.pv = pv;
        this.localKey = localKey;
    }

    public String getDevId() {
        return devId;
    }

    public byte[] getData() {
        return data;
    }

    public String getPv() {
        return pv;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void release() {
    }
}
