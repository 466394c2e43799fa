package com.braralor.meshlamp.ui.fragment.setting;

import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.TaskScheduler;

/**
 * Result callback for removing a cloud mesh; on success the mesh leaves the adapter's list first,
 * then background cleanup runs and the UI is notified.
 */
public class DeleteNetworkCallback implements IResultCallback {

    public final DeleteNetworkClickListener clickListener;

    public DeleteNetworkCallback(DeleteNetworkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError(String code, String error) {
        clickListener.adapter.fragment.showToast(error);
        clickListener.adapter.fragment.dismiss();
    }

    @Override
    public void onSuccess() {
        // The list entry is dropped before the notify task runs on the UI thread, so the adapter
        // sees the shortened list.
        clickListener.adapter.fragment.mMeshes.remove(clickListener.mesh);
        TaskScheduler.getInstance().execute(new RemoveNetworkInBackgroundTask(this));
        clickListener.adapter.fragment.getActivity().runOnUiThread(new NotifyRemovedInUiTask(this));
    }
}
