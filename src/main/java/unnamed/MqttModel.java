/*
 * Keeps one MQTT client connection for the app and uses it to publish device commands and to
 * subscribe to device and user topics. setupConnection builds the client and its options once the
 * user is logged in and credentials exist, and it sets clientReady; connect() starts the session,
 * and ConnectListener reports the outcome and subscribes the user topic. Failures and timeouts go
 * to reconnectIfNeeded, which queues delayed messages on the main-looper handler, and
 * handleMessage turns those messages back into connect() or another check. The clientReady,
 * connecting and connectStartTime flags are shared by every one of these paths, so connect
 * attempts do not overlap.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.config.ControlModeConfig;
import com.tuya.smart.android.device.model.IMqttManager;
import com.tuya.smart.android.device.model.IMqttModel;
import com.tuya.smart.android.device.mqtt.Connection;
import com.tuya.smart.android.device.mqtt.IMqttCallback;
import com.tuya.smart.android.device.mqtt.TuyaMqttCallback;
import com.tuya.smart.android.device.mqtt.TuyaMqttTraceHandler;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.security.device.mqtt.MqttMobileStatusCheck;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.LogManager;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

public class MqttModel extends BaseModel implements Handler.Callback, IMqttModel, MqttMobileStatusCheck.DeviceStatusCallback {
    /**
     * Handler message codes. RETRY leads to connect(). CHECK and TIMEOUT both lead to
     * reconnectIfNeeded(), which re-evaluates the state first.
     */
    private static final int MSG_RETRY_CONNECT = 1;
    private static final int MSG_CHECK_RECONNECT = 2;
    private static final int MSG_CONNECT_TIMEOUT = 3;
    public SafeHandler handler;
    public IMqttManager mqttManager;
    public Connection connection;
    /**
     * Set only at the end of a successful setupConnection and cleared by close(). While it is
     * false, connection may be null or stale, so every method checks it before touching
     * connection.
     */
    public AtomicBoolean clientReady;
    /**
     * True from the start of a connect attempt until ConnectListener reports success or failure.
     * shouldReconnect ignores it once the attempt is older than 60 seconds.
     */
    public AtomicBoolean connecting;
    public TuyaMqttCallback mqttCallback;
    public IMqttActionListener connectListener;
    public static volatile MqttModel instance;
    /**
     * Time when the current connect attempt started, used by shouldReconnect to detect an attempt
     * that is stuck.
     */
    public long connectStartTime;
    /**
     * Index into the URL array from getMqttUrl that picks the primary broker host. The whole array
     * is still passed as failover URIs.
     */
    public int urlIndex = 0;
    /**
     * Counts user-topic subscribe successes, each of which triggers a gateway list query. It is
     * used only for logging.
     */
    public int queryGwTimes = 0;

    /**
     * Topics ("smart/mb/in/<devId>") that the broker has confirmed as subscribed. It is filled on
     * subscribe success, pruned on unsubscribe success and cleared on every new connection.
     */
    public ArrayList<String> subscribedDevices;
    /**
     * 检测手机断网重连状态
     */
    public MqttMobileStatusCheck statusCheck;

    /**
     * Listener for connect and subscribe results. It may be null, so every use checks it first,
     * and onDestroy clears it.
     */
    public IMqttCallback callback;

    /**
     * Lazy singleton using double-checked locking. The volatile field lets other threads see a
     * fully built instance, and onDestroy nulls it so the next call creates a fresh model.
     */
    public static MqttModel getInstance() {
        if (instance == null) {
            synchronized (MqttModel.class) {
                if (instance == null) {
                    instance = new MqttModel(TuyaSmartNetWork.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Picks the manager that supplies credentials and the user topic from the global SDK flag, and
     * registers this object as the network-status callback before initialize() may try to set up
     * the connection.
     */
    public MqttModel(Context context) {
        super(context, new SafeHandler(Looper.getMainLooper()));

        if (TuyaSmartNetWork.mSdk) {
            mqttManager = new SdkMqttManager();
        } else {
            mqttManager = new AppMqttManager();
        }

        statusCheck = new MqttMobileStatusCheck(context, this);

        initialize();
    }

    /**
     * Sends the string's bytes in the platform default charset. publish2 prefixes the topic, so
     * devId "abc" is published to "smart/mb/out/abc".
     */
    public void sendMessage(String devId, String message, IControlCallback controlCallback) {
        L.mqtt("MqttModel", "message: " + message);
        publish2(devId, message.getBytes(), controlCallback);
    }

    /**
     * Does nothing while LAN control is active. For ids {"a","b"} it builds "smart/mb/in/a" and
     * "smart/mb/in/b", and if even one is not yet in subscribedDevices it resubscribes the whole
     * array; if every topic is already known, no call is made.
     */
    public final void subscribeDevices(String[] devIds) {
        if(ControlModeConfig.getInstance().isInLanControl()){
            return;
        }
        if (devIds != null && devIds.length > 0) {
            boolean doSD = false;
            String[] devs = new String[devIds.length];
            for (int i = 0; i < devIds.length; i++) {
                devs[i] = "smart/mb/in/" + devIds[i];
                if (!doSD && !subscribedDevices.contains(devs[i])) {
                    doSD = true;
                }
            }
            if (doSD) {
                subscribeTopics(devs);
            }
        }
    }

    /**
     * Maps ids to the same "smart/mb/in/" topics as subscribeDevices. It does not check
     * subscribedDevices, so unknown ids are still sent to the broker.
     */
    public void unsubscribeDevices(String[] devIds) {
        if (devIds != null && devIds.length > 0) {
            String[] devs = new String[devIds.length];
            for (int i = 0; i < devIds.length; i++) {
                devs[i] = "smart/mb/in/" + devIds[i];
            }
            unsubscribeTopics(devs);
        }
    }

    public void subscribeDevice(String devId) {
        subscribeDevices(new String[]{devId});
    }

    public void unsubscribeDevice(String devId) {
        unsubscribeDevices(new String[]{devId});
    }

    /**
     * Resets all flags and the subscribed-topic list and creates the handler this class uses for
     * retry messages. It sets up the connection only when both the app id and the app secret are
     * configured; otherwise connect() tries again later.
     */
    public void initialize() {
        clientReady = new AtomicBoolean(false);
        connecting = new AtomicBoolean(false);
        subscribedDevices = new ArrayList<>(3);
        handler = new SafeHandler(Looper.getMainLooper(), this);
        mqttCallback = new TuyaMqttCallback(mContext, this);
        connectListener = new ConnectListener();
        if (!TextUtils.isEmpty(TuyaSmartNetWork.mAppSecret) && !TextUtils.isEmpty(TuyaSmartNetWork.mAppId)) {
            setupConnection();
        }
    }

    /**
     * Retry messages are dropped before the handler is destroyed so that no queued reconnect fires
     * afterwards. disconnect2 runs before clientReady is cleared because it only acts while
     * clientReady is true. A later connect() then rebuilds the client through setupConnection.
     */
    @Override
    public void close() {
        if (handler != null) {
            removeRetryMessages();
            handler.destroy();
        }

        disconnect2();

        clientReady.set(false);
    }

    public Connection getConnection() {
        return connection;
    }

    public AtomicBoolean getClientReady() {
        return clientReady;
    }

    public AtomicBoolean getConnecting() {
        return connecting;
    }

    @Override
    public IMqttModel setCallback(IMqttCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Subscribes one topic at QoS 1. It reads connection directly, so callers must make sure the
     * client exists; subscribeUserTopic does this through isRealConnect.
     */
    @Override
    public void subscribe(final String topic) {
        try {
            L.mqtt("MqttModel", "subscribe: " + topic);
            connection.getClient().subscribe(topic, 1, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    L.mqtt("MqttModel", "subscribe success");
                    if (callback != null) {
                        callback.onSubscribeSuccess(topic);
                    }
                    // Every successful subscription here, such as the user topic after each
                    // connect, also triggers a gateway list refresh.
                    L.mqtt("AlarmPingSender", "queryGw times: " + (++queryGwTimes));
                    TuyaSmartDevice.getInstance().queryGwListWithOutLimit();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    try {
                        L.mqtt("MqttModel", "subscribe error: " + exception.getMessage());
                    } catch (Exception e) {     }
                    if (callback != null) {
                        try {
                            // Error code 3 marks a subscribe failure for the callback. The try
                            // blocks stop a null exception message or a failing listener from
                            // breaking the client's callback thread.
                            callback.onSubscribeError(topic, 3, exception.getMessage());
                        } catch (Exception e){     }

                    }
                }
            });
        } catch (MqttSecurityException e) {
            L.e("MqttModel", "Failed to subscribe: " + e.getMessage());
        } catch (MqttException e) {
            L.e("MqttModel", "Failed to subscribe: " + e.getMessage());
        }
    }

    /**
     * Subscribes all topics at QoS 1 in one request, and only while actually connected. When not
     * connected the call is skipped silently, and subscribeDevices retries only when it is called
     * again.
     */
    public final void subscribeTopics(final String[] topics) {
        try {
            if (isRealConnect()) {
                L.d("MqttModel", "subscribe:Devs " + Arrays.toString(topics));

                int[] qos = new int[topics.length];
                Arrays.fill(qos, 1);

                // Topics are recorded only after the broker confirms them, so a failed request
                // leaves them unrecorded and a later subscribeDevices call retries them.
                connection.getClient().subscribe(topics, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        subscribedDevices.addAll(Arrays.asList(topics));
                        L.d("MqttModel", "subscribe success devs");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        try {
                            L.d("MqttModel", "subscribe error: " + exception.getMessage());
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (MqttSecurityException e) {
            L.e("MqttModel", "Failed to subscribe: " + e.getMessage());
        } catch (MqttException e) {
            L.e("MqttModel", "Failed to subscribe: " + e.getMessage());
        }

    }

    /**
     * Unsubscribes only while connected and forgets the topics only after the broker confirms.
     * When not connected nothing happens; the next connection clears subscribedDevices anyway.
     */
    public final void unsubscribeTopics(final String[] topics) {
        try {
            if (isRealConnect()) {
                L.mqtt("MqttModel", "unDoDevs:Devs " + Arrays.toString(topics));

                connection.getClient().unsubscribe(topics, null,
                        new IMqttActionListener() {

                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                L.mqtt("MqttModel", "unDoDevs success");
                                subscribedDevices.removeAll(Arrays.asList(topics));
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken,
                                                  Throwable exception) {
                                try {
                                    L.mqtt("MqttModel", "unDoDevs error: " + exception.getMessage());
                                } catch (Exception e) {   }
                            }
                        });
            }

            return;
        } catch (MqttSecurityException e) {
            L.e("MqttModel", "Failed to unDoDevs: " + e.getMessage());
        } catch (MqttException e) {
            L.e("MqttModel", "Failed to unDoDevs: " + e.getMessage());
        }

    }

    /**
     * Synchronized so that concurrent callers cannot build two clients. It returns early, leaving
     * clientReady false, when the user is not logged in, when a client is already ready, or when
     * the manager has no username or password.
     */
    public final synchronized void setupConnection() {
        if(!TuyaSmartUserManager.getInstance().isLogin()||clientReady.get()){
            return;
        }
        MqttConnectOptions options = new MqttConnectOptions();
        String[] urls = TuyaSmartNetWork.getMqttUrl();
        String urlS = urls[urlIndex];

        String userId = TuyaSmartUserManager.getInstance().getUser().getSid();
        // The client id is "<package name>_mb_<user sid>", so each user on each app gets a stable
        // session id.
        String clientId = String.format("%s_mb_%s", TuyaSmartSdk.getContext().getPackageName(), userId);
        String msg = String.format("{\"clientId\":\"%s\",\"deviceType\":\"ANDROID\",\"message\":\"\",\"userName\":\"%s\"}", clientId, userId);

        int qos = 1;
        String username = mqttManager.getUsername();
        String password = mqttManager.getPassword();

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        // The primary URI uses the host chosen by urlIndex on port 1883. The loop below rewrites
        // every host the same way for the failover list.
        String serverUri = "tcp://" + urlS + ":1883";
        MqttAndroidClient client = createClient(mContext, serverUri, clientId);

        connection = new Connection(serverUri + clientId, clientId, urlS, 1883, mContext, client, false);
        connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTING);

        // A clean session means the broker drops earlier subscriptions, which is why
        // ConnectListener clears subscribedDevices and resubscribes after each connect. The
        // connect timeout is 15 seconds and the keepalive interval is 60 seconds.
        options.setCleanSession(true);
        options.setConnectionTimeout(15);
        options.setKeepAliveInterval(60);
        for (int i = 0; i < urls.length; i++) {
            urls[i] = "tcp://" + urls[i] + ":1883";
        }
        options.setServerURIs(urls);

        if (!TextUtils.isEmpty(username)) {
            options.setUserName(username);
        }

        if (!TextUtils.isEmpty(password)) {
            options.setPassword(password.toCharArray());
        }

        String topic = "tuya/smart/will";
        if (!TextUtils.isEmpty(msg) || !TextUtils.isEmpty(topic)) {
            try {
                // Registers a last-will message on "tuya/smart/will" that carries the client id
                // and user id as JSON, sent at QoS 1 and not retained if the client drops without
                // disconnecting.
                options.setWill(topic, msg.getBytes(), qos, false);
            } catch (Exception e) {
                L.e("MqttModel", "Exception Occured" + e.getMessage());
            }

        }

        client.setCallback(mqttCallback);
        client.setTraceCallback(new TuyaMqttTraceHandler());

        connection.addConnectionOptions(options);

        if (TuyaSmartSdk.DEBUG) {
            enableTrace();
        } else {
            disableTrace();
        }

        // Set last, so that no other method sees clientReady true before the client, options and
        // callbacks are all in place.
        clientReady.set(true);
    }

    /**
     * Resets the shared retry delay, so the next reconnect starts from its first interval. When
     * not connected it reports "Network Error" to the caller and triggers a reconnect check
     * instead of queueing the message. A client exception is reported with code "11005".
     */
    public void publish2(String topic, final byte[] payload, final IControlCallback controlCallback) {
        MqttRetryDelay.getInstance().reset();
        long t = System.currentTimeMillis();
        if (clientReady.get() && connection.isConnected()) {
            try {
                connection.getClient()
                        .publish("smart/mb/out/" + topic, payload, 1, false, null,
                                new IMqttActionListener() {

                                    @Override
                                    public void onSuccess(IMqttToken token) {
                                        L.mqtt("MqttModel", "publish success");
                                        if (null != controlCallback) {
                                            controlCallback.onSuccess();
                                        }
                                    }

                                    @Override
                                    public void onFailure(IMqttToken token, Throwable exception) {
                                        try {
                                            if (null != controlCallback) {
                                                controlCallback.onError(String.valueOf(token.getMessageId()),exception.getMessage());
                                            }
                                        }catch (Exception e){
                                            controlCallback.onError("null","Null Exception");
                                        }
                                    }
                                });
            } catch (MqttException e) {
                if (null != controlCallback) {
                    controlCallback.onError("11005", e.getMessage());
                }
                L.e("MqttModel", "Failed to publish a messged: " + e.getMessage());
            }
        } else {
            if (null != controlCallback) {
                controlCallback.onError("Network Error","network error");
            }
            reconnectIfNeeded();
        }

        L.d("MqttModel", "Mqtt发送用时: " + String.valueOf(System.currentTimeMillis() - t));
    }

    /**
     * If no client is ready, it tries setupConnection and reports error 1 when that still fails.
     * If already connected, it reports success at once. Otherwise it marks the attempt as in
     * progress and schedules a 60-second timeout, which ConnectListener removes when the attempt
     * ends.
     */
    @Override
    public void connect() {
        if (!clientReady.get()) {
            if (!TextUtils.isEmpty(TuyaSmartNetWork.mAppSecret) && !TextUtils.isEmpty(TuyaSmartNetWork.mAppId)) {
                setupConnection();
            }

            if (!clientReady.get()) {
                if (callback != null) {
                    callback.onConnectError(1, "need login first");
                }
                return;
            }
        }

        if (clientReady.get()) {
            if (connection.isConnected()) {
                if (callback != null) {
                    callback.onConnectSuccess();
                }
                return;
            }

            L.mqtt("MqttModel", "connect");
            connecting.set(true);
            connectStartTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 60 * 1000);
            connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTING);

            try {
                connection.getClient()
                        .connect(connection.getConnectionOptions(), null, connectListener);
            } catch (MqttException e) {
                // A synchronous failure here leaves connecting true and the timeout queued, so
                // recovery happens through MSG_CONNECT_TIMEOUT about 60 seconds later.
                L.e("MqttModel", "Failed to connect the client with the handle: " + e.getMessage());
            }
        }
    }

    public final MqttAndroidClient createClient(Context context, String serverURI, String strClientId) {
        return new MqttAndroidClient(context, serverURI, strClientId);
    }

    /**
     * Disconnects only a ready, connected client. The status is set to DISCONNECTED before the
     * asynchronous call finishes.
     */
    public final void disconnect2() {
        if (clientReady.get() && connection.isConnected()) {
            try {
                connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
                connection.getClient().disconnect(null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        L.mqtt("MqttModel", "disconnect success");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        L.mqtt("MqttModel", "disconnect failure");
                    }
                });
            } catch (MqttException e) {
                L.e("MqttModel", "Failed to disconnect the client with the handle: " + e.getMessage());
            }
        }
    }

    /**
     * Loads the java.util.logging setup from an app asset and then turns on client tracing. If the
     * asset cannot be read, the exception is swallowed and tracing stays off.
     */
    public final void enableTrace() {
        try {
            InputStream is = mContext.getResources().getAssets().open("jsr47android.properties");
            LogManager.getLogManager().readConfiguration(is);
            connection.getClient().setTraceEnabled(true);
        } catch (IOException e) {
        }
    }

    /**
     * Resets the process-wide java.util.logging configuration, not just this client's logging.
     */
    public final void disableTrace() {
        LogManager.getLogManager().reset();
        connection.getClient().setTraceEnabled(false);
    }

    /**
     * Handles the result of connect(). Both paths remove the pending timeout, and both do nothing
     * further if close() has cleared clientReady in the meantime.
     */
    public class ConnectListener implements IMqttActionListener {
        @Override
        public void onSuccess(IMqttToken token) {
            L.mqtt("MqttModel", "connect onSuccess");

            handler.removeMessages(MSG_CONNECT_TIMEOUT);
            if (clientReady.get()) {
                connecting.set(false);
                connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTED);
                subscribedDevices.clear();
                subscribeUserTopic();

                if (callback != null) {
                    callback.onConnectSuccess();
                }
            }
        }

        @Override
        public void onFailure(IMqttToken token, Throwable e) {
            L.mqtt("MqttModel", "connect onFailure");

            handler.removeMessages(MSG_CONNECT_TIMEOUT);
            if (clientReady.get()) {
                connecting.set(false);
                connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
                if (callback != null) {
                    callback.onConnectError(2, e != null ? e.getMessage() : "");
                }
                reconnectIfNeeded();
            }
        }
    }

    /**
     * Requires a live connection, because subscribe() uses the client without checking it.
     */
    public final void subscribeUserTopic() {
        if (isRealConnect() && mqttManager != null) {
            subscribe(mqttManager.getUserTopic());
        }
    }

    /**
     * Clears all three pending messages, including the connect timeout, so only one delayed
     * connect is queued. Its delay comes from the shared MqttRetryDelay sequence that publish2 and
     * deviceStatusOk reset.
     */
    public final void retryConnect() {
        L.mqtt("MqttModel", "retry connect mqtt");
        removeRetryMessages();
        handler.sendEmptyMessageDelayed(MSG_RETRY_CONNECT, MqttRetryDelay.getInstance().next());
    }

    /**
     * Schedules only a recheck in 30 seconds, not a connect attempt. It leaves any pending connect
     * timeout in place.
     */
    public final void retryConnectNoNetwork() {
        L.mqtt("MqttModel", "retry connect mqtt with no network");
        handler.removeMessages(MSG_RETRY_CONNECT);
        handler.removeMessages(MSG_CHECK_RECONNECT);
        handler.sendEmptyMessageDelayed(MSG_CHECK_RECONNECT, 30 * 1000);
    }

    /**
     * True when no client is ready, or when the client is disconnected and either no attempt is
     * running or the current one is stale. For example, an attempt started 70 s ago gives 70000 >=
     * 60000, which returns true.
     */
    public final boolean shouldReconnect() {
        return !clientReady.get() || (!connection.getClient().isConnected() && (!connecting.get() || System.currentTimeMillis() - connectStartTime >= 60 * 1000));
    }

    public final void removeRetryMessages() {
        handler.removeMessages(MSG_RETRY_CONNECT);
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        handler.removeMessages(MSG_CHECK_RECONNECT);
    }

    public void reconnectIfNeeded() {
        // The instance check stops retries after onDestroy has cleared the singleton. Otherwise it
        // reports error 5 and then picks either a backoff connect or a 30-second recheck based on
        // statusCheck.b().
        if (instance != null && shouldReconnect()) {

            IMqttCallback subMqttCallback = callback;
            if (null != subMqttCallback) {
                subMqttCallback.onConnectError(5, "connect lost.");
            }

            if (statusCheck.b()) {
                retryConnect();
            } else {
                retryConnectNoNetwork();
            }
        } else {
            L.mqtt("MqttModel", "has in connecting");
        }
    }

    /**
     * Returning false lets the handler's own handleMessage run after this callback, as the Android
     * Handler API defines.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_RECONNECT:
            case MSG_CONNECT_TIMEOUT:
                reconnectIfNeeded();
                break;
            case MSG_RETRY_CONNECT:
                connect();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Tears down the connection and the status check and then clears the singleton. After this,
     * getInstance builds a new model.
     */
    @Override
    public void onDestroy() {
        close();
        statusCheck.d();
        callback = null;
        instance = null;
    }

    @Override
    public boolean isRealConnect() {
        return clientReady.get() && connection.isConnected();
    }

    /**
     * Called by the status check. The backoff is reset when statusCheck.b() holds, so the
     * reconnect started next begins with the shortest delay.
     */
    @Override
    public void deviceStatusOk() {
        if (statusCheck.b()) {
            MqttRetryDelay.getInstance().reset();
        }

        reconnectIfNeeded();
    }
}
