/*
 * Removes the callback's mesh from the shared MeshManager.meshes map and from the database, keyed
 * by the generated name; it touches no views, leaving the list update to NotifyRemovedInUiTask.
 */
package com.braralor.meshlamp.ui.fragment.setting;

import unnamed.DatabaseHelper;
import unnamed.MeshManager;

public class RemoveNetworkInBackgroundTask implements Runnable {
    public final DeleteNetworkCallback callback;

    public RemoveNetworkInBackgroundTask(DeleteNetworkCallback deleteNetworkCallback) {
        callback = deleteNetworkCallback;
    }

    @Override
    public void run() {
        MeshManager.meshes.remove(callback.listener.mesh.name);
        DatabaseHelper.getInstance().deleteNetwork(callback.listener.mesh.name);
    }
}
