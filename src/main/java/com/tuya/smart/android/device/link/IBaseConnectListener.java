/*
 * Minimal callback pair reporting only activation success or failure.
 */
package com.tuya.smart.android.device.link;

import com.tuya.smart.android.device.api.response.GwDevResp;

public interface IBaseConnectListener {

    void onActiveSuccess(GwDevResp gwDevResp);

    void onActiveError(String s, String s1);

}
