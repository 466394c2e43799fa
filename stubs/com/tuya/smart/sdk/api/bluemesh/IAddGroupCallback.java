package com.tuya.smart.sdk.api.bluemesh;

/** Stand-in for the Tuya SDK's callback IAddGroupCallback (not the vendor's code). */
public interface IAddGroupCallback {

    void onSuccess(long groupId);

    void onError(String code, String error);
}
