package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK's MQTT publish envelope (protocol 2.0) (not the vendor's code). */
public class PublishBean {

    private String devId;
    private String pv;
    private long t;
    private int type;
    private String data;
    private String sign;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
