/*
 * Each method returns a new, unconfigured params object, so callers never share one instance and
 * must set the fields they need.
 */
package unnamed;

public class ConnectionParamsFactory {
    public static AutoConnectParams createAutoConnectParams() {
        return new AutoConnectParams();
    }

    public static AutoRefreshParams createAutoRefreshParams() {
        return new AutoRefreshParams();
    }

    public static ScanParams createDefault() {
        return new ScanParams();
    }
}
