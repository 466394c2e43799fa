package com.tuya.smart.android.network.bean;

import java.util.List;

/** Stand-in for the Tuya SDK's page of results (not the vendor's code). */
public class PageList<T> {

    private List<T> data;
    private int total;

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
