package com.tuya.smart.android.network;

import java.util.Map;

/** Stand-in for the Tuya SDK's request parameters (not the vendor's code): a URL and its header fields. */
public class ApiParams {

    private final String requestUrl;
    private final Map<String, String> requestBody;

    public ApiParams(String requestUrl, Map<String, String> requestBody) {
        this.requestUrl = requestUrl;
        this.requestBody = requestBody;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public Map<String, String> getRequestBody() {
        return requestBody;
    }
}
