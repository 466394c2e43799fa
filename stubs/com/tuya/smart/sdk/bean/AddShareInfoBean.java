package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's share result bean (not the vendor's code); the stand-in answers none of its fields. */
public class AddShareInfoBean {
}
