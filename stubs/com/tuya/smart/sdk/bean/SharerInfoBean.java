package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's sharer bean (not the vendor's code); the cloud stand-in refuses the requests that answer it. */
public class SharerInfoBean {
}
