package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's mesh batch report subscriber (not the vendor's code). */
public interface MeshBatchReportEvent {

    void onEventMainThread(MeshBatchReportEventModel model);
}
