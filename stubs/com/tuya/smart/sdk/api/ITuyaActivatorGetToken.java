package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK's callback ITuyaActivatorGetToken (not the vendor's code). */
public interface ITuyaActivatorGetToken {

    void onSuccess(String token);

    void onFailure(String code, String error);
}
