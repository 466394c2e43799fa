/*
 * For one mesh, lists the ids that came online and the ids that went offline. All fields are final
 * and set once by the constructor.
 */
package com.tuya.smart.android.device.event;

import java.util.List;

public class MeshOnlineStatusUpdateEventModel {
    private final String meshId;
    private final List<String> onLines;
    private final List<String> offLines;

    public MeshOnlineStatusUpdateEventModel(String meshId, List<String> onLines, List<String> offLines) {
        this.meshId = meshId;
        this.onLines = onLines;
        // Both lists are stored by reference without copying, so later changes by the caller show
        // through getOnline and getOffline.
        this.offLines = offLines;
    }

    public String getMeshId() {
        return meshId;
    }

    public List<String> getOffline() {
        return offLines;
    }

    public List<String> getOnline() {
        return onLines;
    }
}
