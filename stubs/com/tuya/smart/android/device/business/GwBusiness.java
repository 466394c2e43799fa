/*
 * Each method hands its name, a body and the listener to the inherited request; the five gateway
 * calls share a body that throws DEVICE_NOT_EXIST, while the upgrade calls read or upgrade
 * firmware by devId, and confirmGWUpgrade by gwId.
 */
package com.tuya.smart.android.device.business;

import com.tuya.smart.android.device.api.response.DevResp;
import com.tuya.smart.android.device.api.response.DpResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.HardwareUpgradeBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.TuyaCloud;

import java.util.ArrayList;

/**
 * Stand-in for the Tuya SDK's gateway requests (not the vendor's code). The cloud stand-in holds no Wi-Fi gateways
 * (its gateways live in meshes), so every gateway is unknown to it; it holds firmware info per device id, which the
 * upgrade requests read and apply.
 */
public class GwBusiness extends Business {

    private <T> void unknown(String apiName, ResultListener<T> listener) {
        request(apiName, () -> {
            throw new Refusal("DEVICE_NOT_EXIST", "The cloud stand-in holds no Wi-Fi gateways");
        }, listener);
    }

    private static UpgradeInfoBean info(String devId) {
        TuyaCloud.Firmware fw = TuyaCloud.firmwareOf(devId);
        return new UpgradeInfoBean(fw.version, fw.latest);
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
        request("getUpgradeInfo", () -> info(devId), listener);
    }

    public void getUpgradeInfo2(String gwId, String devId, ResultListener<HardwareUpgradeBean> listener) {
        request("getUpgradeInfo2", () -> {
            HardwareUpgradeBean bean = new HardwareUpgradeBean();
            bean.setDev(info(devId));
            return bean;
        }, listener);
    }

    public void confirmUpgrade(String gwId, String devId, ResultListener<Boolean> listener) {
        request("confirmUpgrade", () -> TuyaCloud.upgrade(devId), listener);
    }

    public void confirmDeviceUpgrade(String gwId, String devId, ResultListener<Boolean> listener) {
        request("confirmDeviceUpgrade", () -> TuyaCloud.upgrade(devId), listener);
    }

    public void confirmGWUpgrade(String gwId, ResultListener<Boolean> listener) {
        request("confirmGWUpgrade", () -> TuyaCloud.upgrade(gwId), listener);
    }
}
