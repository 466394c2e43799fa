package com.tuya.smart.android.mvp.bean;

/** Stand-in for the Tuya SDK's bean marker (not the vendor's code). */
public interface IBean {
}
