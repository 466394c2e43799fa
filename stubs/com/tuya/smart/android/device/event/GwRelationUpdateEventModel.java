package com.tuya.smart.android.device.event;

/** Stand-in for the Tuya SDK's gateway-list-loaded event (not the vendor's code). */
public class GwRelationUpdateEventModel {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
