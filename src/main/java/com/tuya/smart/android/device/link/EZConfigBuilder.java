/*
 * Holds the SSID, password, token, timeout and listener for a setup run, set through chained
 * setters. build() hands this builder to EzConfig and returns it as an IConfig. The Context can
 * only be given in the constructor, because there is no setter for it.
 */
package com.tuya.smart.android.device.link;

import android.content.Context;

import unnamed.EzConfig;

public class EZConfigBuilder {

    /**
     * Stays -1 until setTimeOut is called; any long is accepted unchanged.
     */
    private long timeOut = -1;
    private String ssid;
    private String passwd;
    private String token;
    private Context mContext;

    private IConnectListener mConnectListener;

    /**
     * Nothing is checked here, unlike APConfigBuilder, so a null SSID or listener still reaches
     * EzConfig.
     */
    public IConfig build() {
        return new EzConfig(this);
    }

    public EZConfigBuilder(Context mContext) {
        this.mContext = mContext;
    }

    public String getToken() {
        return token;
    }

    public EZConfigBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public EZConfigBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPasswd() {
        return passwd;
    }

    public EZConfigBuilder setPasswd(String passwd) {
        this.passwd = passwd;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public EZConfigBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public IConnectListener getConnectListener() {
        return mConnectListener;
    }

    public EZConfigBuilder setConnectListener(IConnectListener mConnectListener) {
        this.mConnectListener = mConnectListener;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

}
