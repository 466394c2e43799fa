package com.braralor.meshlamp.tuya;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IHardwareUpdateAction;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;
import com.tuya.smart.android.device.api.response.DevResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.HardwareUpgradeBean;
import com.tuya.smart.android.device.event.GwRelationUpdateEventModel;
import com.tuya.smart.android.device.event.MqttArrivedEventModel;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.device.mqtt.IMqttCallback;
import com.tuya.smart.android.hardware.event.HardwareEventSender;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.model.LoginWithPhoneModel;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshCreateCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetGroupAndDevListCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.security.hardware.enums.ActiveEnum;
import com.tuya.smart.security.wgine.model.TuyaActivityLifecycleCallback;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import unnamed.MqttArrivedHandler;
import unnamed.MqttModel;

import static org.junit.Assert.assertTrue;

/** Shared steps of the Tuya SDK tests: a fresh SDK state, a signed-in account, a Wi-Fi gateway, the MQTT wire. */
final class Tuya {
    /**
     * GW serves as both the device id and the gateway id; gateway() sets KEY as that gateway's
     * local key, and tests encrypt and sign with it.
     */
    static final String GW = "gw1", KEY = "0123456789abcdef";
    /**
     * Incremented before each gateway() call, so each cloud update passes a larger value than the
     * one before.
     */
    private static long time;

    /**
     * Only static helpers, so no instances.
     */
    private Tuya() {
    }

    /** Records what each callback or listener hears: "ok", an error code, firmware versions, room content, or the event. */
    static class Rec implements IResultCallback, IControlCallback, IBooleanCallback, ILogoutCallback, IReNickNameCallback,
            IValidateCallback, ILoginCallback, IRegisterCallback, IBlueMeshCreateCallback, IHardwareUpdateInfo,
            IHardwareUpdateAction, IAddGroupCallback, IMeshDevListener, IConnectListener, IMqttCallback,
            IGetGroupAndDevListCallback {
        /**
         * A copy-on-write list, so SDK threads can append while the test thread reads it inside
         * await's polling loop.
         */
        final List<String> got = new CopyOnWriteArrayList<>();

        public void onSuccess() { got.add("ok"); }
        public void onSuccess(User user) { got.add("ok"); }
        public void onSuccess(BlueMeshBean bean) { got.add("ok"); }
        /**
         * Records the current version, then the offered one, e.g. "1.0 1.2".
         */
        public void onSuccess(HardwareUpgradeBean bean) { got.add(bean.getDev().getCurrentVersion() + " " + bean.getDev().getVersion()); }
        public void onSuccess(long groupId) { got.add("ok"); }
        /**
         * Each group is recorded as its name and device ids (e.g. "Hall []"), and each device as
         * its name and dps.
         */
        public void onSuccess(List<GroupBean> groups, List<DeviceBean> devs) {
            groups.forEach(g -> got.add(g.getName() + " " + g.getDevIds()));
            devs.forEach(d -> got.add(d.getName() + " " + d.getDps()));
        }
        public void sendUpgradeCommandSuccess() { got.add("ok"); }
        /**
         * Only the code is kept and the message is dropped, so tests compare codes such as
         * "ROOM_NOT_EXIST".
         */
        public void onError(String code, String error) { got.add(code); }
        /**
         * For example "on [] off [26]" when the lamp at 0x1a goes offline.
         */
        public void onStatusChanged(List<String> on, List<String> off) { got.add("on " + on + " off " + off); }
        /**
         * Events that no test checks are ignored.
         */
        public void onNetworkStatusChanged(String id, boolean online) { }
        public void onDpUpdate(String nodeId, String dps) { got.add(nodeId + " " + dps); }
        public void onRawDataUpdate(byte[] raw) { }
        public void onConfigStart() { got.add("start"); }
        public void onConfigEnd() { got.add("end"); }
        public void onWifiError(String message) { got.add("wifi " + message); }
        public void onDeviceFind(String devId) { }
        public void onActiveSuccess(GwDevResp resp) { got.add("active " + resp.getGwId()); }
        public void onDeviceBindSuccess(GwDevResp resp) { }
        public void onActiveError(String code, String message) { got.add(code); }
        /**
         * The numeric code and message are joined, e.g. "5 connect lost."
         */
        public void onConnectError(int code, String error) { got.add(code + " " + error); }
        public void onConnectSuccess() { got.add("up"); }
        public void onSubscribeError(String topic, int code, String error) { }
        public void onSubscribeSuccess(String topic) { }
    }

    /** Stands in for the MQTT broker: keeps each publish of MqttModel (topic, bytes) and acknowledges it. */
    static final class Wire {
        final List<String> topics = new CopyOnWriteArrayList<>();
        final List<byte[]> frames = new CopyOnWriteArrayList<>();

        Wire() {
            // Replaces the static singleton, so any later MqttModel.getInstance() caller publishes
            // here. Creating a Wire is enough to install it.
            MqttModel.instance = new MqttModel(app()) {
                @Override
                public void publish2(String topic, byte[] payload, IControlCallback callback) {
                    topics.add(topic);
                    frames.add(payload);
                    // Acknowledges on the caller's thread, so the sender's callback sees success
                    // before publish2 returns.
                    callback.onSuccess();
                }
            };
        }
    }

    static Application app() {
        // The Robolectric application of the current test.
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh start: the SDK's own logout (ends the session, shuts the device internals down), an empty cloud. */
    static void reset() {
        new LoginWithPhoneModel(app(), null).logout(null);
        // Runs the posted logout work before the cloud is cleared underneath it.
        ShadowLooper.idleMainLooper();
        TuyaCloud.reset();
    }

    /** Signs up (and so in) with a mesh holding a lamp at 0x1a; the device manager loads its lists. */
    static String login() {
        TuyaUser.getUserInstance().registerAccountWithEmail("1", "a@b.c", "secret", new Rec());
        TuyaBlueMesh.getMeshInstance().createBlueMesh("home", new Rec());
        // Takes the first mesh. This relies on reset() having emptied the cloud first, so the only
        // mesh is the one just created.
        String meshId = TuyaCloud.meshes.keySet().iterator().next();
        // Later tests see this lamp as node "001a" and id 26 (0x1a), with dps {1=true, 3=50}.
        TuyaCloud.addSubDevice(meshId, 0x1a, "Lamp", "p1", true, 50);
        List<Object> loaded = new CopyOnWriteArrayList<>();
        // Collects the relation-update events the SDK posts on its event bus while the device
        // manager loads.
        Object spy = new Object() {
            public void onEvent(GwRelationUpdateEventModel model) {
                loaded.add(model);
            }
        };
        TuyaSdk.getEventBus().register(spy);
        TuyaActivityLifecycleCallback.getInstance(app()).onActivityStarted(null); // a screen is in front
        TuyaSmartDevice.getInstance();
        // Waits for exactly two events. The check is an equality, so if a third arrives before a
        // poll, the wait runs out and fails.
        await(() -> loaded.size() == 2);
        // Unregistered so the spy stops collecting after login returns.
        TuyaSdk.getEventBus().unregister(spy);
        return meshId;
    }

    /** Runs the main looper (and waits for background work) until done holds; at most 5 s. */
    static void await(BooleanSupplier done) {
        // 500 polls, each advancing the looper clock by 10 ms, bound the wait to 5 s of looper
        // time (500 × 10 ms).
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // A real 10 ms pause lets background threads make progress, since idling the looper
            // only moves its clock.
            LockSupport.parkNanos(10_000_000);
        }
        // Asserting at the end makes a timeout fail the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** A Wi-Fi gateway of protocol pv as the cloud answers it: online; dp 1 bool (off), dp 2 read-only value. */
    static void gateway(String pv) {
        DevResp dev = new DevResp();
        dev.setDevId(GW);
        dev.setGwId(GW);
        dev.setSchema("[{id:'1',type:'obj',schemaType:'bool',mode:'rw'},"
                + "{id:'2',type:'obj',schemaType:'value',mode:'ro',property:'{min:0,max:100}'}]");
        // A mutable copy, because singletonMap alone is unmodifiable; the device list below is
        // copied for the same reason.
        dev.setDps(new HashMap<>(Collections.singletonMap("1", false)));
        GwDevResp gw = new GwDevResp(GW, GW);
        gw.setPv(pv);
        gw.setLocalKey(KEY);
        gw.setIsOnline(true);
        gw.setIsShare(false);
        gw.setDevices(new ArrayList<>(Collections.singletonList(dev)));
        // Hands the built cloud answer straight to the device manager, with a fresh, larger
        // timestamp.
        TuyaSmartDevice.getInstance().updateGwFromCloud(gw, ++time);
    }

    /** The gateway turns up on the LAN, activated, with that LAN version, as the LAN link reports it. */
    static void lan(String version) {
        HgwBean hgw = new HgwBean();
        hgw.setGwId(GW);
        hgw.setActive(ActiveEnum.ACTIVED.getType());
        hgw.setVersion(version);
        HardwareEventSender.hGwUpdate(hgw, true);
        // Requires gateway() first, so that GW is already known to the manager when its LAN state
        // is polled.
        await(() -> TuyaSmartDevice.getInstance().getGw(GW).isIntranetControl());
    }

    /** An MQTT message of the gateway's topic, handled as TuyaSmartDevice hands it on; returns the gateway's dps. */
    static String receive(byte[] frame) {
        MqttArrivedEventModel model = new MqttArrivedEventModel();
        // The inbound topic shape "smart/mb/in/" plus the gateway id, the same shape the mesh test
        // uses with a mesh id.
        model.setTopic("smart/mb/in/" + GW);
        model.setMessage(new MqttMessage(frame));
        MqttArrivedHandler.handle(model);
        // The gateway's dps as JSON, e.g. {"1":true} after a control frame that sets dp 1.
        return JSON.toJSONString(TuyaSmartDevice.getInstance().getDps(GW));
    }
}
