package com.braralor.meshlamp.ui.fragment.setting;

import unnamed.DatabaseHelper;
import unnamed.MeshManager;

/**
 * Removes a network from the in-memory map and the database (row and tables), keyed by the listener's
 * mesh name.
 */
public class RemoveNetworkTask implements Runnable {
    public final DeleteNetworkClickListener listener;

    public RemoveNetworkTask(DeleteNetworkClickListener deleteNetworkClickListener) {
        listener = deleteNetworkClickListener;
    }

    @Override
    public void run() {
        MeshManager.meshes.remove(listener.mesh.name);
        DatabaseHelper.getInstance().deleteNetwork(listener.mesh.name);
    }
}
