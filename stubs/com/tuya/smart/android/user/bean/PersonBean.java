package com.tuya.smart.android.user.bean;

/** Stand-in for the Tuya SDK's share partner bean (not the vendor's code); the cloud stand-in holds no shares. */
public class PersonBean {
}
