package com.tuya.smart.android.common.utils;

/** Stand-in for the Tuya SDK's Base64 helper (not the vendor's code). */
public class Base64 {

    public static byte[] encodeBase64(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decodeBase64(byte[] data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
