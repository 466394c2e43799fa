package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's share user bean (not the vendor's code): an account a device is shared with. */
public class DevShareUserBean {
    private long uid;
    private String userName;

    public DevShareUserBean(long uid, String userName) {
        this.uid = uid;
        this.userName = userName;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
