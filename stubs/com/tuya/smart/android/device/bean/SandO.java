package com.tuya.smart.android.device.bean;

import java.util.Random;

/** Stand-in for the Tuya SDK's control sequence (not the vendor's code): S counts the sends, O names the sender. */
public class SandO {

    private int s;
    private final int o = new Random().nextInt(Integer.MAX_VALUE);

    public void SAdd() {
        s++;
    }

    public int getS() {
        return s;
    }

    public int getO() {
        return o;
    }
}
