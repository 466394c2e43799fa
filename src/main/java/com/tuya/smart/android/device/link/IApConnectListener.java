/*
 * Callbacks stored by APConfigBuilder, covering the configuration result, device connect and
 * disconnect, activation, binding and the activation command.
 */
package com.tuya.smart.android.device.link;

import com.tuya.smart.android.device.api.response.GwDevResp;

public interface IApConnectListener {

    void onConfigSuccess();

    void onConfigError(int code);

    void onDeviceConnect(String devId);

    void onDeviceDisconnect(String devId);

    void onActiveSuccess(GwDevResp gwDevResp);

    void onDeviceBindSuccess(GwDevResp gwDevResp);

    void onActiveError(String s, String s1);

    void onActiveCommandSuccess();

    void onActiveCommandError(int code);

}
