/*
 * Handles the result of the cloud mesh removal that DeleteNetworkClickListener starts. An error
 * shows the message and closes the progress dialog; success removes the mesh from the fragment's
 * list and queues background and UI follow-up tasks.
 */
package com.braralor.meshlamp.ui.fragment.setting;

import android.app.Activity;

import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.TaskScheduler;

public class DeleteNetworkCallback implements IResultCallback {

    public final DeleteNetworkClickListener listener;

    public DeleteNetworkCallback(DeleteNetworkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(String code, String error) {
        listener.adapter.fragment.showToast(error);
        listener.adapter.fragment.dismiss();
    }

    @Override
    public void onSuccess() {
        listener.adapter.fragment.mMeshes.remove(listener.mesh);
        TaskScheduler.getInstance().execute(new RemoveNetworkInBackgroundTask(this));
        Activity activity = listener.adapter.fragment.getActivity();
        // A detached fragment has no activity, so only the UI notification is skipped; the list
        // removal and the background task still happen.
        if (activity != null) {
            activity.runOnUiThread(new NotifyRemovedInUiTask(this));
        }
    }
}
