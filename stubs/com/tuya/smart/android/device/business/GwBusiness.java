package com.tuya.smart.android.device.business;

import com.tuya.smart.android.device.api.response.DevResp;
import com.tuya.smart.android.device.api.response.DpResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.HardwareUpgradeBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * Stand-in for the Tuya SDK's gateway requests (not the vendor's code). The cloud stand-in holds no Wi-Fi gateways
 * (its gateways live in meshes), so every gateway is unknown to it.
 */
public class GwBusiness extends Business {

    private <T> void unknown(String apiName, ResultListener<T> listener) {
        request(apiName, () -> {
            throw new Refusal("DEVICE_NOT_EXIST", "The cloud stand-in holds no Wi-Fi gateways");
        }, listener);
    }

    public void getGwDevByGwId(String gwId, ResultListener<ArrayList<GwDevResp>> listener) {
        unknown("getGwDevByGwId", listener);
    }

    public void getDev(String gwId, String devId, ResultListener<DevResp> listener) {
        unknown("getDev", listener);
    }

    public void queryDp(String gwId, String devId, ResultListener<DpResp> listener) {
        unknown("queryDp", listener);
    }

    public void removeGw(String gwId, ResultListener<Boolean> listener) {
        unknown("removeGw", listener);
    }

    public void renameGw(String gwId, String name, ResultListener<Boolean> listener) {
        unknown("renameGw", listener);
    }

    public void gwLocationUpdate(String gwId) {
        unknown("gwLocationUpdate", null);
    }

    public void getUpgradeInfo(String gwId, String devId, ResultListener<UpgradeInfoBean> listener) {
        unknown("getUpgradeInfo", listener);
    }

    public void getUpgradeInfo2(String gwId, String devId, ResultListener<HardwareUpgradeBean> listener) {
        unknown("getUpgradeInfo2", listener);
    }

    public void confirmUpgrade(String gwId, String devId, ResultListener<Boolean> listener) {
        unknown("confirmUpgrade", listener);
    }

    public void confirmDeviceUpgrade(String gwId, String devId, ResultListener<Boolean> listener) {
        unknown("confirmDeviceUpgrade", listener);
    }

    public void confirmGWUpgrade(String gwId, ResultListener<Boolean> listener) {
        unknown("confirmGWUpgrade", listener);
    }
}
