package com.tuya.smart.android.common.utils;

import java.util.regex.Pattern;

/** Stand-in for the Tuya SDK's input checks (not the vendor's code). */
public class ValidatorUtil {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
