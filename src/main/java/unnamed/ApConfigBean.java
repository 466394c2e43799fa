package unnamed;

/** What an AP-mode gateway is told: its id, and the Wi-Fi it is to join. */
public class ApConfigBean {

    private String gwId;
    private String ssid;
    /**
     * The Wi-Fi password the gateway joins with. Every getter returns null until set.
     */
    private String password;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
