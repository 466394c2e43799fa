package com.tuya.smart.android.device.bean;

import android.text.TextUtils;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

import java.util.Map;

/**
 * Stand-in for the Tuya SDK's gateway wrapper (not the vendor's code): the cloud's gateway bean, its devices by id and,
 * while the gateway is reachable on the LAN, its LAN bean.
 */
public class GwWrapperBean {

    private GwBean gwBean;
    private Map<String, DevWrapperBean> devMap;
    private HgwBean hgwBean;

    public String getGwId() {
        return gwBean.getGwId();
    }

    public GwBean getGwBean() {
        return gwBean;
    }

    public void setGwBean(GwBean gwBean) {
        this.gwBean = gwBean;
    }

    public Map<String, DevWrapperBean> getDevMap() {
        return devMap;
    }

    public void setDevMap(Map<String, DevWrapperBean> devMap) {
        this.devMap = devMap;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public boolean isCloudOnline() {
        return Boolean.TRUE.equals(gwBean.getIsOnline());
    }

    /** Reachable on the LAN. */
    public boolean isIntranetControl() {
        return hgwBean != null;
    }

    public boolean isOnline() {
        return isCloudOnline() || isIntranetControl();
    }

    /** LAN frames are encrypted when the gateway has a local key. */
    public boolean isEncrypt() {
        return !TextUtils.isEmpty(gwBean.getLocalKey());
    }
}
