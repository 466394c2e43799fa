/*
 * Bean holding the HTTP and MQ URLs, a uid, a token and a time zone, each read and written through
 * plain getters and setters.
 */
package com.tuya.smart.android.hardware.intranet.bean;

import com.tuya.smart.android.mvp.bean.IBean;

public class ActiveBean implements IBean {
    public String httpUrl;
    public String mqUrl;
    public String uid;
    public String token;
    /**
     * Unlike the other fields it is private, so code outside the class can reach it only through
     * getTimeZone and setTimeZone.
     */
    private String timeZone;
    public String getHttpUrl() {
        return httpUrl;
    }

    public String getMqUrl() {
        return mqUrl;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setMqUrl(String mqUrl) {
        this.mqUrl = mqUrl;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
