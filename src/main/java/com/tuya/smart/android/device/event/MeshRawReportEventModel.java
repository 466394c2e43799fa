/*
 * Pairs a mesh id with a raw byte report passed on by DeviceEventSender.meshRawReport.
 */
package com.tuya.smart.android.device.event;

public class MeshRawReportEventModel {

    private final String meshId;
    private final byte[] raw;

    public MeshRawReportEventModel(String meshId, byte[] raw) {
        this.meshId = meshId;
        // The array is held as given, without copying.
        this.raw = raw;
    }

    public String getMeshId() {
        return meshId;
    }

    public byte[] getRaw() {
        return raw;
    }
}
