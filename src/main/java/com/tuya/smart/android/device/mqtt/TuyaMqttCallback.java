/*
 * Receives Paho client events for the connection held by MqttModel. A lost connection, while the
 * model reports its client as ready, marks the connection DISCONNECTED, clears the connecting
 * flag, asks the model to reconnect and reports the drop. Arriving messages are passed on to
 * DeviceEventSender. Delivery confirmations are only logged.
 */
package com.tuya.smart.android.device.mqtt;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import unnamed.MqttModel;

public class TuyaMqttCallback implements MqttCallback {
    public static final String TAG = "TuyaMqttCallback";
    private Context context;
    private MqttModel mMqttModel;

    public TuyaMqttCallback(Context context, MqttModel mqttModel) {
        this.context = context;
        mMqttModel = mqttModel;
    }

    /**
     * @see MqttCallback#connectionLost(Throwable)
     */
    @Override
    public void connectionLost(Throwable cause) {
        if (cause == null) {
            L.d(TAG, "connectionLost");
        }

        // Acts only while the ready flag is set; the status and connecting flag are updated before
        // reconnectIfNeeded runs, so it reads the new state.
        if (mMqttModel.getClientReady().get()) {
            mMqttModel.getConnection().changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
            mMqttModel.getConnecting().set(false);
            mMqttModel.reconnectIfNeeded();
            logReport(cause);
        }

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken messageToken) {
        L.d(TAG, "deliveryComplete");
    }

    public void logReport(Throwable cause) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Walks the whole cause chain and writes each throwable's stack trace into the same
        // buffer.
        while (null != cause) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        // The offline event goes to the server only while the network is available.
        if (NetworkUtil.isNetworkAvailable(TuyaSdk.getApplication())) {
            L.logToServer("type_mqtt_offline", "mqtt_offline");
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // The payload is decoded to text only when logging is on.
        if (L.getLogStatus()) {
            String payload = new String(message.getPayload());
            L.d(TAG, "messageArrived : " + payload);
        }
        DeviceEventSender.mqttArrived(topic, message);
    }

}
