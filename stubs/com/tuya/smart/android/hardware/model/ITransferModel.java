package com.tuya.smart.android.hardware.model;

import com.tuya.smart.android.hardware.api.IHardwareCheckCallback;

/** Stand-in for the Tuya SDK's LAN link model (not the vendor's code). */
public interface ITransferModel {

    void startTCPService();

    void checkServiceAndStart();

    void getGw(String gwId, IGetHgwCallback callback);

    void queryGw(IQueryGWCallback callback);

    void deleteGw(String gwId);

    void setFilter(IHardwareCheckCallback filter);

    void onDestroy();
}
