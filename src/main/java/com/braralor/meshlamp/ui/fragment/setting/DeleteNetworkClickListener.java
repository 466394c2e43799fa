/*
 * Click handler bound to one row of the network list: it closes the row's sliding view, refuses to
 * delete the current network or the network named "Fulife", and otherwise shows a progress dialog
 * and removes the mesh. For the account "MeshLamp" the removal is local and immediate; any other
 * account goes through the Tuya cloud, and DeleteNetworkCallback finishes the work.
 */
package com.braralor.meshlamp.ui.fragment.setting;

import android.view.View;

import com.tuya.smart.sdk.TuyaBlueMesh;
import com.braralor.meshlamp.model.Mesh;
import com.ws.mesh.asled.R;

import unnamed.AppUtils;
import unnamed.MeshManager;
import unnamed.TaskScheduler;

public class DeleteNetworkClickListener implements View.OnClickListener {

    public final ChoseNetworkFragment.NetworkListAdapter adapter;
    public final ChoseNetworkFragment.NetworkListViewHolder holder;
    public final Mesh mesh;
    public final int position;

    public DeleteNetworkClickListener(ChoseNetworkFragment.NetworkListAdapter adapter, ChoseNetworkFragment.NetworkListViewHolder holder, Mesh mesh, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.mesh = mesh;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.mView.smoothClose();
        // Meshes are matched by name, not by identity, so any mesh whose name equals mCurrNetWork
        // is blocked.
        if (mesh.name.equals(adapter.fragment.mCurrNetWork)) {
            adapter.fragment.showToast(adapter.fragment.getResources().getString(R.string.delete_current_network_reminder));
        } else if (mesh.name.equals("Fulife")) {
            adapter.fragment.showToast(adapter.fragment.getResources().getString(R.string.delete_default_network_reminder));
        } else {
            adapter.fragment.showDialog(adapter.fragment.getActivity());
            if (AppUtils.getAccount().equals("MeshLamp")) {
                // This path changes mMeshes and refreshes the adapter before RemoveNetworkTask
                // runs; the cloud path leaves the list alone until the callback reports success.
                adapter.fragment.mMeshes.remove(mesh);
                adapter.notifyDataSetChanged();
                TaskScheduler.getInstance().execute(new RemoveNetworkTask(this));
                // The dialog is dismissed 1000 ms later on the main handler, giving
                // RemoveNetworkTask time to run on the scheduler.
                MeshManager.handler.postDelayed(new NotifyNetworkRemovedTask(this), 1000);
            } else {
                // The Tuya mesh instance is built from the mesh's netId, and the callback keeps
                // this listener to reach the adapter, fragment and mesh later.
                TuyaBlueMesh.newBlueMeshInstance(this.mesh.netId).removeMesh(new DeleteNetworkCallback(this));
            }
        }
    }
}
