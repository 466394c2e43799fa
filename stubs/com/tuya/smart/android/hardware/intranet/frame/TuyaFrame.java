package com.tuya.smart.android.hardware.intranet.frame;

/** Stand-in for the Tuya SDK's LAN frame (not the vendor's code): a sequence number, a type and the payload. */
public class TuyaFrame {

    private final int seq;
    private final int type;
    private final byte[] data;

    public TuyaFrame(int seq, int type, byte[] data) {
        this.seq = seq;
        this.type = type;
        this.data = data;
    }

    public int getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
