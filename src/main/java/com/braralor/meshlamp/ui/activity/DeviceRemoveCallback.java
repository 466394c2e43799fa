/*
 * Completes an SDK remove-device request: either outcome closes the dialog opened by the tap, then
 * success runs the listener's local removeFromGroup while failure only shows the error text.
 */
package com.braralor.meshlamp.ui.activity;

import com.tuya.smart.sdk.api.IResultCallback;

public class DeviceRemoveCallback implements IResultCallback {

    public final DeviceAddedClickListener listener;

    public DeviceRemoveCallback(DeviceAddedClickListener DeviceAddedClickListener) {
        this.listener = DeviceAddedClickListener;
    }

    @Override
    public void onError(String code, String error) {
        listener.activity.showToast(error);
        listener.activity.dismiss();
    }

    @Override
    public void onSuccess() {
        listener.activity.dismiss();
        DeviceAddedClickListener.doRemoveFromGroup(listener);
    }
}
