/*
 * Caches a gateway's raw JSON text together with the HgwBean parsed from it and the time the
 * gateway was last seen.
 */
package com.tuya.smart.android.hardware.intranet.bean;

import com.alibaba.fastjson.JSON;

public class HgwCacheBean {
    private String  hgwData;
    private HgwBean hgwBean;
    private long    lastSeenTime;

    /**
     * Parses hgwData with fastjson once, at construction, and stamps lastSeenTime with the current
     * wall-clock milliseconds; each setter changes only its own field, so setHgwData does not
     * reparse the bean.
     */
    public HgwCacheBean(String hgwData) {
        this.hgwData = hgwData;
        this.hgwBean = JSON.parseObject(hgwData, HgwBean.class);
        this.lastSeenTime = System.currentTimeMillis();
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public String getHgwData() {
        return hgwData;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public void setHgwData(String hgwData) {
        this.hgwData = hgwData;
    }

    public void setLastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }
}
