package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

/** Stand-in for the Tuya SDK's mesh gateway pairing listener (not the vendor's code). */
public interface IBlueMeshActivatorListener {

    void onStep(String step, Object data);

    void onSuccess(BlueMeshSubDevBean deviceBean);

    void onFailure(String code, String error);
}
