package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshBean;

/** Stand-in for the Tuya SDK's callback IBlueMeshCreateCallback (not the vendor's code). */
public interface IBlueMeshCreateCallback {

    void onSuccess(BlueMeshBean blueMeshBean);

    void onError(String code, String error);
}
