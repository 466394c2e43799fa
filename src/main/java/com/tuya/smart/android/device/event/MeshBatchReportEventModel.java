/*
 * Pairs a mesh id with a list of batch reports. It is sent by the two-argument
 * DeviceEventSender.meshBatchDpUpdate.
 */
package com.tuya.smart.android.device.event;

import com.tuya.smart.android.device.bean.BlueMeshBatchReportBean;

import java.util.List;

public class MeshBatchReportEventModel {
    /**
     * Set from the constructor but has no getter, so receivers cannot read it.
     */
    private final String topicId;
    private final List<BlueMeshBatchReportBean> blueMeshBatchReportBeen;

    public MeshBatchReportEventModel(String topicId,List<BlueMeshBatchReportBean> blueMeshBatchItemBeen) {
        this.topicId=topicId;
        // The list is kept by reference, not copied.
        this.blueMeshBatchReportBeen = blueMeshBatchItemBeen;
    }

    public List<BlueMeshBatchReportBean> getBlueMeshBatchReportBeen() {
        return blueMeshBatchReportBeen;
    }
}
