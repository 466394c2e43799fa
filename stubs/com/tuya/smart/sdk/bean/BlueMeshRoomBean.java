package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's mesh room bean (not the vendor's code); the app reads no room, the stand-in has none. */
public class BlueMeshRoomBean {
}
