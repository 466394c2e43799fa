package com.tuya.smart.security.device.model;

import com.tuya.smart.android.hardware.model.IControlCallback;

import java.util.List;

/**
 * Stand-in for the Tuya SDK's device control interface (not the vendor's code), with its short names: r send,
 * u send on the LAN, m send on the LAN or else the cloud, v / i query data points, t refresh, c gateway command.
 */
public interface IDevControlModel {

    void r(String dps, IControlCallback callback);

    void v(String dpId, IControlCallback callback);

    void u(String dps, IControlCallback callback);

    void m(String dps, IControlCallback callback);

    void i(List<String> dpIds, IControlCallback callback);

    void t(IControlCallback callback);

    void c(String command, IControlCallback callback);

    void onDestroy();
}
