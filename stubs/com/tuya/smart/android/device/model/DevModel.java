/*
 * Forwards remove and rename to its own GwBusiness, reporting outcomes to an optional
 * IControlCallback; removal uses the constructor's gwId, and onDestroy calls cancelAll.
 */
package com.tuya.smart.android.device.model;

import android.content.Context;

import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

/** Stand-in for the Tuya SDK's model of one gateway's cloud entry (not the vendor's code). */
public class DevModel extends BaseModel {

    private final String gwId;
    private final GwBusiness business = new GwBusiness();

    public DevModel(Context context, String gwId) {
        super(context);
        this.gwId = gwId;
    }

    public void removeDevice(IControlCallback callback) {
        business.removeGw(gwId, listener(callback));
    }

    public void renameGw(String devId, String name, IControlCallback callback) {
        business.renameGw(devId, name, listener(callback));
    }

    private static Business.ResultListener<Boolean> listener(final IControlCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        business.cancelAll();
    }
}
