package com.tuya.smart.android.user.bean;

/** Stand-in for the Tuya SDK's share partner bean (not the vendor's code): an account one shares with. */
public class PersonBean {
    private long uid;
    private String userName;

    public PersonBean(long uid, String userName) {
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
