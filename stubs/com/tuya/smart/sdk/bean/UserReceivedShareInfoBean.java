package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's received share info bean (not the vendor's code); the cloud stand-in refuses the requests that answer it. */
public class UserReceivedShareInfoBean {
}
