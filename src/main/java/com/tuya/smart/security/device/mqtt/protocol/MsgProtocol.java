/*
 * Abstract base for protocol handlers that holds one immutable DataBundle and defines success,
 * failure and response callbacks.
 */
package com.tuya.smart.security.device.mqtt.protocol;

import com.alibaba.fastjson.JSONObject;

import unnamed.DataBundle;

/**
 * 协议处理
 */
public abstract class MsgProtocol {

    public interface MsgProtocolCallback {

        void onSuccess(Object object);

        void onFailure(String code, String message);

        void onResponse(int protocol, JSONObject data);

    }

    /**
     * Assigned once, in the constructor.
     */
    public final DataBundle protocol;

    public MsgProtocol(DataBundle protocol) {
        this.protocol = protocol;
    }

}
