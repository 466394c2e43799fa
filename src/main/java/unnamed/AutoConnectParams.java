/*
 * Plain settings holder that is filled through its setters and read back by its getters; a fresh
 * instance has both strings null, connectType 0 and autoReconnect false, so any field a caller
 * does not set keeps that default.
 */
package unnamed;

/**
 * What TelinkLightService.autoConnect logs in to.
 */
public class AutoConnectParams {
    private String meshName;
    private String password;
    private int connectType;
    private boolean autoReconnect;

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }
}
