package com.tuya.smart.android.hardware.model;

import android.content.Context;

import com.tuya.smart.android.hardware.api.IHardwareCheckCallback;
import com.tuya.smart.android.hardware.event.GwControlEventModel;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

/**
 * Stand-in for the Tuya SDK's LAN link (not the vendor's code). It opens no socket, so it never finds a gateway:
 * lists are empty, a gateway is unknown, and a LAN command sent over the bus fails at once.
 */
public class GwTransferModel implements ITransferModel {

    private IHardwareCheckCallback filter;
    private boolean started;

    public GwTransferModel(Context context, IHardwareCheckCallback filter) {
        this.filter = filter;
    }

    @Override
    public synchronized void startTCPService() {
        if (!started) {
            started = true;
            TuyaSdk.getEventBus().register(this);
        }
    }

    @Override
    public void checkServiceAndStart() {
        startTCPService();
    }

    /** The answer to HardwareEventSender.control. */
    public void onEvent(GwControlEventModel model) {
        if (model.getControlCallback() != null) {
            model.getControlCallback().onError("LAN_OFFLINE", "No gateway is reachable on the LAN");
        }
    }

    @Override
    public void getGw(String gwId, IGetHgwCallback callback) {
        callback.onError("GW_NOT_FOUND", "No gateway is reachable on the LAN");
    }

    @Override
    public void queryGw(IQueryGWCallback callback) {
        callback.onSuccess(new ArrayList<HgwBean>());
    }

    @Override
    public void deleteGw(String gwId) {
    }

    @Override
    public void setFilter(IHardwareCheckCallback filter) {
        this.filter = filter;
    }

    @Override
    public synchronized void onDestroy() {
        if (started) {
            started = false;
            TuyaSdk.getEventBus().unregister(this);
        }
    }
}
