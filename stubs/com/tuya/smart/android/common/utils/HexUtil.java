package com.tuya.smart.android.common.utils;

/** Stand-in for the Tuya SDK's hex helper (not the vendor's code). */
public class HexUtil {

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static boolean checkHexString(String hex) {
        return hex != null && hex.matches("[0-9a-fA-F]*");
    }
}
