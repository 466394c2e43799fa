package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's mesh raw report subscriber (not the vendor's code). */
public interface MeshRawReportEvent {

    void onEvent(MeshRawReportEventModel model);
}
