package com.tuya.smart.android.network;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Stand-in for the Tuya SDK's network settings (not the vendor's code). No app key is set, so the MQTT link stays
 * down; its broker would be 127.0.0.1. The HTTP client never reaches the network: an interceptor answers it, keeping
 * a PUT to http://127.0.0.1/storage/NAME in the app's cache (the stand-in's file storage) and 404 for the rest.
 */
public class TuyaSmartNetWork {

    public static boolean mSdk = true;
    public static String mAppId = "";
    public static String mAppSecret = "";
    private static OkHttpClient client;

    public static Context getAppContext() {
        return TuyaSdk.getApplication();
    }

    /** A fresh array on each call. */
    public static String[] getMqttUrl() {
        return new String[]{"127.0.0.1"};
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(chain -> answer(chain.request())).build();
        }
        return client;
    }

    /** Where the stand-in storage keeps the file of that name. */
    public static File storageFile(String name) {
        return new File(new File(getAppContext().getCacheDir(), "storage"), name);
    }

    private static Response answer(Request request) throws IOException {
        List<String> path = request.url().pathSegments();
        int code = 404;
        if ("PUT".equals(request.method()) && "127.0.0.1".equals(request.url().host()) && path.size() == 2
                && "storage".equals(path.get(0)) && path.get(1).matches("\\w[\\w.-]*") && request.body() != null) {
            File file = storageFile(path.get(1));
            file.getParentFile().mkdirs();
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                request.body().writeTo(sink);
            }
            code = 200;
        }
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code)
                .message(code == 200 ? "OK" : "Not Found").body(ResponseBody.create(null, "")).build();
    }
}
