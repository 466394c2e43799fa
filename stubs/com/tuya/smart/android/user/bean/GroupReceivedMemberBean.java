package com.tuya.smart.android.user.bean;

/** Stand-in for the Tuya SDK's received share bean (not the vendor's code); the cloud stand-in refuses the requests that answer it. */
public class GroupReceivedMemberBean {
}
