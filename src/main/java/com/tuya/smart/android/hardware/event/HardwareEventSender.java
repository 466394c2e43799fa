/*
 * Turns gateway occurrences into event objects and passes each one to the inherited send method,
 * so callers raise an event with a single static call. Query, control, get, add, delete and the
 * transfer-service notice each wrap their arguments in a dedicated model through its constructor.
 * Responses and updates fill a model through setters before it is sent, and discovery results are
 * wrapped in a search event.
 */
package com.tuya.smart.android.hardware.event;

import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.hardware.model.IGetHgwCallback;
import com.tuya.smart.android.hardware.model.IQueryGWCallback;

import java.util.List;

import unnamed.ControlTarget;
import unnamed.HgwSearchEvent;

public class HardwareEventSender extends BaseEventSender {
    public static void queryGw(IQueryGWCallback iQueryGWCallback) {
        send(new GwQueryEventModel(iQueryGWCallback));
    }

    public static void control(ControlTarget control, IControlCallback controlCallback) {
        send(new GwControlEventModel(control, controlCallback));
    }

    public static void devTransferServiceClosed(boolean connected) {
        send(new DevTransferServiceClosedEventModel(connected));
    }

    public static void getGw(String gwId, IGetHgwCallback callback) {
        send(new GwGetGwEventModel(gwId, callback));
    }

    public static void addGw(HgwBean hgwBean) {
        send(new GwAddGwEventModel(hgwBean));
    }

    public static void deleteGw(String gwId) {
        send(new GwDeleteEventModel(gwId));
    }

    /**
     * Text-payload variant: the response stores data and leaves dataBinary null.
     */
    public static void hGwResponse(String gwId, String devId, int type, int seq, int returnCode, String data) {
        HgwResponseEventModel eventModel = new HgwResponseEventModel();
        eventModel.setResponse(new HResponse(gwId, devId, type, seq, returnCode, data));
        send(eventModel);
    }

    /**
     * Binary-payload variant, picked by the argument type; only dataBinary is set, so readers must
     * check which field holds the payload.
     */
    public static void hGwResponse(String gwId, String devId, int type, int seq, int returnCode, byte[] data) {
        HgwResponseEventModel eventModel = new HgwResponseEventModel();
        eventModel.setResponse(new HResponse(gwId, devId, type, seq, returnCode, data));
        send(eventModel);
    }

    public static void hGwUpdate(HgwBean hgw, boolean isOnline) {
        HgwUpdateEventModel eventModel = new HgwUpdateEventModel();
        eventModel.setGw(hgw);
        eventModel.setIsOnline(isOnline);
        send(eventModel);
    }

    /**
     * The whole discovery list goes out as one search event, not one event per gateway.
     */
    public static void onDevFind(List<HgwBean> hgwList) {
        HgwSearchEvent tcpServerEvent = new HgwSearchEvent(hgwList);
        send(tcpServerEvent);
    }
}
