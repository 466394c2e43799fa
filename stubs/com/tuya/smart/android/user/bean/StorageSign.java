package com.tuya.smart.android.user.bean;

import java.util.Map;

/** Stand-in for the Tuya SDK's signed upload target (not the vendor's code). */
public class StorageSign {

    private String uri;
    private Map<String, String> headers;

    public StorageSign(String uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
