/*
 * Forwards Paho service trace calls to L: debug traces to L.i, errors to L.e, and exceptions to
 * L.e with only the exception message after a colon and no stack trace.
 */
package com.tuya.smart.android.device.mqtt;

import com.tuya.smart.android.common.utils.L;

import org.eclipse.paho.android.service.MqttTraceHandler;

public class TuyaMqttTraceHandler implements MqttTraceHandler {
    @Override
    public void traceDebug(String tag, String message) {
        L.i(tag, message);
    }

    @Override
    public void traceError(String tag, String message) {
        L.e(tag, message);
    }

    @Override
    public void traceException(String tag, String message, Exception e) {
        L.e(tag, message + ": " + e.getMessage());
    }
}
