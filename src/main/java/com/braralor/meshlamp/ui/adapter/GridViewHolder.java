/*
 * Caches the views of one group cell: the icon, the name, the on and off labels, and the control,
 * manage and delete buttons. It also holds the expandable area mMoreContent and the mOperationMore
 * area whose tap expands it. GroupGridAdapter decides whether mMoreContent is visible from its own
 * expanded position.
 */
package com.braralor.meshlamp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ws.mesh.asled.R;

public class GridViewHolder extends RecyclerView.ViewHolder{
    public View mMoreContent;
    public ImageView mGroupImg;
    public TextView mGroupName;
    public TextView mGroupOpen;
    public TextView mGroupClose;
    public boolean isExpends = false;
    public Button mGroupCtrl;
    public Button mGroupManage;
    public Button mGroupDelete;
    public View mOperationMore;

    public GridViewHolder(View itemView) {
        super(itemView);
        mMoreContent = itemView.findViewById(R.id.group_more_content);
        mGroupImg = (ImageView) itemView.findViewById(R.id.iv_group_icon);
        mGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
        mGroupOpen = (TextView) itemView.findViewById(R.id.group_switch_on);
        mGroupClose = (TextView) itemView.findViewById(R.id.group_switch_off);
        mGroupCtrl = (Button) itemView.findViewById(R.id.group_ctrl);
        mGroupManage = (Button) itemView.findViewById(R.id.group_manage);
        mGroupDelete = (Button) itemView.findViewById(R.id.group_delete);
        // GroupGridAdapter uses this area both for the expand tap and for the long press that
        // opens the group's page.
        mOperationMore = itemView.findViewById(R.id.ll_group_info);

    }
}
