package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import java.util.List;

/** Stand-in for the Tuya SDK's callback IGetMeshRoomAndGroupListCallback (not the vendor's code). */
public interface IGetMeshRoomAndGroupListCallback {

    void onSuccess(List<BlueMeshRoomBean> rooms, List<BlueMeshGroupBean> groups);

    void onError(String code, String error);
}
