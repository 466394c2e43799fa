/*
 * Plain holder of two ints, read through getters after being set; a fresh instance holds 0 for
 * both refreshType and intervalMs until the setters change them.
 */
package unnamed;

/**
 * How TelinkLightService.autoRefreshNotify refreshes the online status.
 */
public class AutoRefreshParams {
    private int refreshType;
    private int intervalMs;

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public int getIntervalMs() {
        return intervalMs;
    }

    public void setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
    }
}
