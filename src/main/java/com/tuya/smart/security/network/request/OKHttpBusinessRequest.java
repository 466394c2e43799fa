/*
 * Turns Tuya ApiParams plus a form map into an OkHttp POST request. buildRequest form-encodes the
 * map and takes the URL from the params. It then uses toHeaders to copy every entry of the params'
 * request-body map into headers.
 */
package com.tuya.smart.security.network.request;

import android.text.TextUtils;

import com.tuya.smart.android.network.ApiParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

public class OKHttpBusinessRequest {
    public static Headers toHeaders(ApiParams params) {
        Map<String, String> headers = params.getRequestBody();
        Headers.Builder builder = (new Headers.Builder());
        // A null key or value makes Headers.Builder.add throw.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    public static Request buildRequest(ApiParams params, Map<String, String> paramsMap, String tag) {
        Request.Builder builder = (new Request.Builder());
        // The tag is set only for a non-empty string, so null or "" leaves the request untagged.
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        FormBody.Builder form = new FormBody.Builder();
        // An empty map still yields a POST, with an empty form body.
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        builder.post(form.build());
        builder.url(params.getRequestUrl());
        // headers() replaces any headers already on the builder, so toHeaders alone defines them.
        builder.headers(toHeaders(params));
        Request request = builder.build();

        return request;

    }

    public interface ApiRequest {

    }

}
