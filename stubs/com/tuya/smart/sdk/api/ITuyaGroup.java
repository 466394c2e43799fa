package com.tuya.smart.sdk.api;

import com.tuya.smart.android.hardware.model.IControlCallback;

import java.util.List;

/** Stand-in for the Tuya SDK's handle on one group (not the vendor's code). */
public interface ITuyaGroup {

    void dismissGroup(IControlCallback callback);

    void getGroupDevList(IGetDevicesInGroupCallback callback);

    void publishDps(String dps, IControlCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void updateGroupName(String name, IControlCallback callback);

    void updateGroupRelations(List<String> devIds, IControlCallback callback);

    void onDestroy();
}
