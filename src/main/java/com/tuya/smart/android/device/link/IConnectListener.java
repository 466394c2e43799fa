/*
 * Callbacks held by EZConfigBuilder: start and end of configuration, Wi-Fi errors, device
 * discovery, activation and binding.
 */
package com.tuya.smart.android.device.link;

import com.tuya.smart.android.device.api.response.GwDevResp;

public interface IConnectListener {

    void onConfigStart();

    void onConfigEnd();

    void onWifiError(String message);

    void onDeviceFind(String devId);

    void onActiveSuccess(GwDevResp gwDevResp);

    void onDeviceBindSuccess(GwDevResp gwDevResp);

    void onActiveError(String s, String s1);

}
