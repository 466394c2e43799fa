package unnamed;

/**
 * What TelinkLightService.startScan looks for (lamps of the mesh with this name) and its timeout in seconds.
 */
public class ScanParams {
    private String name;
    /**
     * Stays 0 until setTimeout is called, as name stays null until setName.
     */
    private int timeout;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
