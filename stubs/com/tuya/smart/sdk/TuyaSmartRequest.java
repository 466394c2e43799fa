package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.IRequestCallback;

import java.util.Map;

/**
 * Stand-in for the Tuya SDK's cloud api call (not the vendor's code). TuyaCloud answers "tuya.m.kv.storage.put"
 * ({key, value}: Boolean.TRUE) and "tuya.m.kv.storage.get" ({key}: {"value": stored} or Boolean.FALSE).
 */
public class TuyaSmartRequest {

    private static final TuyaSmartRequest instance = new TuyaSmartRequest();

    public static TuyaSmartRequest getInstance() {
        return instance;
    }

    /**
     * The version argument is ignored here; the SDK sends it with the api name.
     */
    public void requestWithApiName(String apiName, String version, Map<String, Object> params, IRequestCallback callback) {
        TuyaCloud.call(() -> TuyaCloud.request(apiName, params), callback::onSuccess, callback::onFailure);
    }
}
