/*
 * Mutable holder of five announced fields; getters return what setters last stored.
 */
package com.tuya.smart.android.hardware.intranet.bean;

/** Stand-in for the Tuya SDK's LAN gateway bean, as a gateway announces itself (not the vendor's code). */
public class HgwBean {

    private String gwId;
    private String ip;
    private int active;
    private int mode;
    private String version;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
