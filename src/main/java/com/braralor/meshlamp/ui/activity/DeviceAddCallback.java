/*
 * Completes an SDK add-device request for one tapped device: either outcome closes the dialog,
 * then success runs the listener's local addToGroup while failure only shows the error text.
 */
package com.braralor.meshlamp.ui.activity;

import com.tuya.smart.sdk.api.IResultCallback;

public class DeviceAddCallback implements IResultCallback {

    public final DeviceNotAddedClickListener listener;

    public DeviceAddCallback(DeviceNotAddedClickListener DeviceNotAddedClickListener) {
        this.listener = DeviceNotAddedClickListener;
    }

    @Override
    public void onError(String code, String error) {
        listener.activity.dismiss();
        listener.activity.showToast(error);
    }

    @Override
    public void onSuccess() {
        listener.activity.dismiss();
        DeviceNotAddedClickListener.doAddToGroup(listener);
    }
}
