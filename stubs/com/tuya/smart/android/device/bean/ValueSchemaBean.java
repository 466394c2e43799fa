package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK's value data point property (not the vendor's code). */
public class ValueSchemaBean {

    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
