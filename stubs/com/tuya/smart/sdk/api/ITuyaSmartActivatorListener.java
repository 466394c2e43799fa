package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.response.GwDevResp;

/** Stand-in for the Tuya SDK's Wi-Fi (EZ) pairing listener (not the vendor's code). */
public interface ITuyaSmartActivatorListener {

    void onStep(String step, Object data);

    void onActiveSuccess(GwDevResp devResp);

    void onError(String code, String error);
}
