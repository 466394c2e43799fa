package com.tuya.smart.config;

/** Stand-in for the Tuya SDK's AP-mode Wi-Fi sender (not the vendor's code): a(gwId, ssid, pwd) starts, b() stops. */
public interface ITuyaAPConfig {

    void a(String gwId, String ssid, String password);

    void b();
}
