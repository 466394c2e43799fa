package com.tuya.smart.sdk.builder;

import android.content.Context;

import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.device.link.IConnectListener;

/** Stand-in for the Tuya SDK's multi-device EZ pairing builder (not the vendor's code): an EZConfigBuilder inside. */
public class MultiEZConfigBuilder {

    private final EZConfigBuilder builder;

    public MultiEZConfigBuilder(Context context) {
        builder = new EZConfigBuilder(context);
    }

    public long getTimeOut() {
        return builder.getTimeOut();
    }

    public IConnectListener getConnectListener() {
        return builder.getConnectListener();
    }

    public MultiEZConfigBuilder setConnectListener(IConnectListener listener) {
        builder.setConnectListener(listener);
        return this;
    }

    public IConfig build() {
        return builder.build();
    }
}
