/*
 * Fetches firmware upgrade information for a device behind a gateway and sends upgrade
 * confirmations. It chooses between two server interfaces once, at construction, from the
 * gateway's firmware version. Every request goes through one shared GwBusiness and reports back
 * through the caller's callback, skipping that callback when it is null. Results from the old
 * interface are wrapped into a HardwareUpgradeBean, so callers get one result type either way.
 * onDestroy calls cancelAll on the shared GwBusiness, which covers requests started by any method
 * here.
 */
package com.tuya.smart.android.device.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IHardwareUpdateAction;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.HardwareUpgradeBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaUser;

public class FirmwareUpgradeModel extends BaseModel implements IFirmwareUpgradeModel {

    private String mGwId;
    private String mDevId;
    private GwBusiness mGwBusiness;
    /**
     * Defaults to true, so when getGw finds no gateway for mGwId the newer interfaces are used.
     */
    private boolean mIsNewVersion = true;


    public FirmwareUpgradeModel(Context context, SafeHandler handler, String gwId, String devId) {
        super(context, handler);
        this.mGwId = gwId;
        this.mDevId = devId;
        mGwBusiness = new GwBusiness();
        // 网关固件版本 >= 3.0 时使用新的升级接口
        GwWrapperBean bean = TuyaSmartDevice.getInstance().getGw(mGwId);
        if (bean != null) {
            // The result is computed only here and then fixed for the life of this model. It
            // decides which interface getUpgradeInfo and upgradeNow call, and it is not re-read if
            // the gateway's version changes later.
            mIsNewVersion = TuyaUtil.checkBvVersion(bean.getGwBean().getBv(), 3.0f);
        }
    }

    @Override
    public void getUpgradeInfo(final IHardwareUpdateInfo callback) {
        // Checks that the device is still known locally before any request is sent. This branch
        // calls callback directly, with the fixed code "11002", so callback must be non-null here.
        if (TuyaUser.getDeviceInstance().getDev(mDevId) == null) {
            callback.onError("11002", "device is removed");
            return;
        }
        // The newer interface already returns a HardwareUpgradeBean, which is passed through
        // without change.
        if (mIsNewVersion) {
            mGwBusiness.getUpgradeInfo2(mGwId, mDevId, new Business.ResultListener<HardwareUpgradeBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, HardwareUpgradeBean hardwareUpgradeBean, String s) {
                    if (callback != null) {
                        // The server's error code and message are forwarded as-is, the same way in
                        // every branch of this class.
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, HardwareUpgradeBean hardwareUpgradeBean, String s) {
                    if (callback != null) {
                        callback.onSuccess(hardwareUpgradeBean);
                    }
                }
            });
        } else {
            mGwBusiness.getUpgradeInfo(mGwId, mDevId, new Business.ResultListener<UpgradeInfoBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, UpgradeInfoBean upgradeInfoBean, String s) {
                    if (callback != null) {
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, UpgradeInfoBean upgradeInfoBean, String s) {
                    if (callback != null) {
                        // The old interface returns a single UpgradeInfoBean, so only the dev part
                        // of a fresh HardwareUpgradeBean is set from it.
                        HardwareUpgradeBean hardwareUpgradeBean = new HardwareUpgradeBean();
                        hardwareUpgradeBean.setDev(upgradeInfoBean);
                        callback.onSuccess(hardwareUpgradeBean);
                    }
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // The null check is defensive, since the constructor always assigns mGwBusiness.
        if (mGwBusiness != null) {
            mGwBusiness.cancelAll();
        }
    }

    /**
     * Confirms an upgrade of the gateway itself using only mGwId. There is no version branch and
     * no device check, and the Boolean result is not examined; any success is reported as
     * sendUpgradeCommandSuccess.
     */
    @Override
    public void upgradeGWNow(final IHardwareUpdateAction callback) {
        mGwBusiness.confirmGWUpgrade(mGwId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.sendUpgradeCommandSuccess();
            }
        });
    }

    /**
     * Picks confirmDeviceUpgrade or confirmUpgrade from mIsNewVersion, and both report back
     * identically. Unlike getUpgradeInfo, it does not first check whether the device still exists.
     */
    @Override
    public void upgradeNow(final IHardwareUpdateAction callback) {
        if (mIsNewVersion) {
            mGwBusiness.confirmDeviceUpgrade(mGwId, mDevId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (callback != null)
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (callback != null)
                        callback.sendUpgradeCommandSuccess();
                }
            });
        } else {
            mGwBusiness.confirmUpgrade(mGwId, mDevId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (callback != null)
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (callback != null)
                        callback.sendUpgradeCommandSuccess();
                }
            });
        }
    }
}
