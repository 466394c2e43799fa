package com.braralor.meshlamp.tuya;

import android.content.ComponentName;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.link.APConfigBuilder;
import com.tuya.smart.android.device.model.FirmwareUpgradeModel;
import com.tuya.smart.android.device.mqtt.TuyaMqttCallback;
import com.tuya.smart.android.hardware.event.GwControlEventModel;
import com.tuya.smart.android.hardware.event.HardwareEventSender;
import com.tuya.smart.android.user.model.LoginWithPhoneModel;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.api.ITuyaDeviceShare;
import com.tuya.smart.sdk.api.bluemesh.IGetMeshRoomAndGroupListCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.sdk.builder.MultiEZConfigBuilder;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.BlueMeshRoom;
import unnamed.CloudControlModel;
import unnamed.ControlSigner;
import unnamed.ControlTarget;
import unnamed.DeviceControlModel;
import unnamed.DeviceSharePresenter;
import unnamed.LocalGwStore;
import unnamed.BlueMeshCache;
import unnamed.MqttModel;
import unnamed.MultiEzConfig;
import unnamed.PayloadEncoder;

import static com.braralor.meshlamp.tuya.Tuya.GW;
import static com.braralor.meshlamp.tuya.Tuya.KEY;
import static com.braralor.meshlamp.tuya.Tuya.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The jobs of the Tuya SDK pieces in the tree, each from its entry, against the cloud stand-in (TuyaCloud). */
@RunWith(RobolectricTestRunner.class)
public class TuyaJobsTest {
    /**
     * The record a single successful callback leaves.
     */
    private final List<String> ok = Collections.singletonList("ok");

    @Before
    public void fresh() {
        // Resets before each test so no session or cloud data from an earlier test leaks in.
        Tuya.reset();
    }

    @After
    public void shutDown() {
        // Resets after each test as well, so the SDK internals are shut down between tests.
        Tuya.reset();
    }

    @Test
    public void frontHandsAvatarNicknameAndLogoutToTheSdkModels() throws Exception {
        Tuya.login();
        File picture = new File(Tuya.app().getFilesDir(), "me.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Tuya.Rec answers = new Tuya.Rec();
        TuyaUser.getUserInstance().uploadUserAvatar(picture, answers);
        // The avatar upload answers asynchronously, so the test waits for its first answer.
        await(() -> !answers.got.isEmpty());
        // The cloud keeps the stored picture's path, and its bytes must equal those written.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(TuyaCloud.session.headPic).toPath()));
        TuyaUser.getUserInstance().reRickName("Ann", answers);
        ShadowLooper.idleMainLooper();
        TuyaUser.getUserInstance().logout(answers);
        ShadowLooper.idleMainLooper();
        // One "ok" each for the upload, the rename and the logout, in that order.
        assertEquals(Arrays.asList("ok", "ok", "ok"), answers.got);
        // Accounts are keyed by country code and email joined with "|".
        assertEquals("Ann", TuyaCloud.accounts.get("1|a@b.c").nickName);
        assertFalse(TuyaUser.getUserInstance().isLogin());
    }

    @Test
    public void meshListenerHearsDpsAndOnlineStatusAndTheSdkCacheFollows() {
        String meshId = Tuya.login();
        Tuya.Rec listener = new Tuya.Rec();
        ITuyaBlueMesh mesh = TuyaBlueMesh.newBlueMeshInstance(meshId);
        mesh.registerMeshDevListener(listener);
        // Node "001a" is the lamp at 0x1a. The listener hears the merged dps, including dp 3 = 50
        // from the lamp's creation.
        mesh.publishDps("001a", "{\"1\":false}", new Tuya.Rec());
        // The lamp's cloud id comes from the mesh's sub-devices; taking it offline yields "off
        // [26]", since 0x1a is 26.
        TuyaCloud.setOnline(TuyaCloud.meshes.get(meshId).subDevs.keySet().iterator().next(), false);
        ShadowLooper.idleMainLooper();
        mesh.unRegisterMeshDevListener();
        assertEquals(Arrays.asList("001a {\"1\":false,\"3\":50}", "on [] off [26]"), listener.got);
        // Cache keys are the mesh id followed by the decimal node id "26".
        assertEquals(false, BlueMeshCache.getInstance().getSubDev(meshId + "26").getDps().get("1"));
        assertFalse(BlueMeshCache.getInstance().getSubDev(meshId + "26").getModuleMap().getBluetooth().getIsOnline());
    }

    @Test
    public void incomingMqttMessageOfAMeshReachesItsListener() throws Exception {
        String meshId = Tuya.login();
        Tuya.Rec listener = new Tuya.Rec();
        ITuyaBlueMesh mesh = TuyaBlueMesh.newBlueMeshInstance(meshId);
        mesh.registerMeshDevListener(listener);
        Tuya.Wire wire = new Tuya.Wire();
        // Sends through the cloud path with protocol "2.2" and the mesh's local key. The Wire
        // installed above captures the published frame.
        new CloudControlModel(Tuya.app()).dispatchByVersion(meshId, "2.2",
                BlueMeshCache.getInstance().getMesh(meshId).getLocalKey(),
                JSON.parse("{first:['27'],second:['26']}"), 25, new Tuya.Rec());
        // Feeds the captured frame back as an incoming message on the mesh topic. As asserted
        // below, first:['27'] comes out as off and second:['26'] as on.
        new TuyaMqttCallback(Tuya.app(), MqttModel.getInstance())
                .messageArrived("smart/mb/in/" + meshId, new MqttMessage(wire.frames.get(0)));
        await(() -> !listener.got.isEmpty());
        mesh.unRegisterMeshDevListener();
        assertEquals(Arrays.asList("on [26] off [27]"), listener.got);
    }

    @Test
    public void deviceListManagerLoadsGroupsMeshesAndGatewaysAndTellsListeners() {
        String meshId = Tuya.login();
        TuyaBlueMesh.newBlueMeshInstance(meshId).addGroup("Hall", "32769", new Tuya.Rec());
        TuyaSmartDevice manager = TuyaSmartDevice.getInstance();
        List<String> changes = new CopyOnWriteArrayList<>();
        // Records each change as "device count, group count".
        manager.registerTuyaListChangedListener(l -> changes.add(l.getDeviceBeen().size() + " " + l.getGroupBeen().size()));
        Tuya.Rec query = new Tuya.Rec();
        manager.queryDevList(query);
        await(() -> !query.got.isEmpty());
        assertEquals("Hall", manager.getGroupList().get(0).getName());
        // The mesh's local key in the cache equals the password the cloud holds for the mesh.
        assertEquals(TuyaCloud.meshes.get(meshId).password, BlueMeshCache.getInstance().getMesh(meshId).getLocalKey());
        Tuya.gateway("2.2");
        assertEquals(GW, manager.getDevList().get(0).getDevId());
        assertEquals(false, manager.getDp(GW, "1"));
        // The gateway is also stored in LocalGwStore.
        assertEquals(GW, LocalGwStore.getInstance().loadDevices().get(0).getGwId());
        manager.removeGw(GW, false);
        assertNull(manager.getGw(GW));
        assertEquals(ok, query.got);
        // Only the last three changes are checked, since login can fire earlier ones: after the
        // query (0 devices, 1 group), after the gateway is added (1 1), and after it is removed (0
        // 1).
        assertEquals(Arrays.asList("0 1", "1 1", "0 1"), changes.subList(changes.size() - 3, changes.size()));
    }

    @Test
    public void meshRoomIsRenamedTakesALampAndAGroupListsThemAndIsDismissed() {
        String meshId = Tuya.login();
        String lamp = TuyaCloud.meshes.get(meshId).subDevs.keySet().iterator().next();
        TuyaBlueMesh.newBlueMeshInstance(meshId).addGroup("Hall", "32769", new Tuya.Rec());
        // The cloud id of the "Hall" group added just above.
        long hall = TuyaCloud.groups.keySet().iterator().next();
        TuyaCloud.Room attic = TuyaCloud.rooms.get(TuyaCloud.addRoom(meshId, "Attic"));
        List<String> listed = new CopyOnWriteArrayList<>();
        // The list is requested before the rename, and the expected "Attic" shows it reports the
        // room as it was then.
        TuyaBlueMesh.newBlueMeshInstance(meshId).getRoomAndGroupList(new IGetMeshRoomAndGroupListCallback() {
            public void onSuccess(List<BlueMeshRoomBean> rooms, List<BlueMeshGroupBean> g) { rooms.forEach(r -> listed.add(r.getName())); }
            public void onError(String code, String error) { listed.add(code); }
        });
        BlueMeshRoom room = new BlueMeshRoom(attic.id);
        Tuya.Rec answers = new Tuya.Rec();
        room.renameRoom("Loft", answers);
        // Rename, add device and add group change the cloud at once, so they are asserted without
        // idling.
        assertEquals("Loft", attic.name);
        room.addDevice(lamp, answers);
        room.addGroup(hall, answers);
        assertEquals(Arrays.asList(lamp), attic.devIds);
        assertEquals(Arrays.asList(hall), attic.groupIds);
        // Answers "Hall []", because the group holds no devices, then the lamp with its dps.
        room.getGroupAndDevList(answers);
        room.removeDevice(lamp, answers);
        assertTrue(attic.devIds.isEmpty());
        room.dismissRoom(answers);
        assertTrue(TuyaCloud.rooms.isEmpty());
        // Adding to a dismissed room fails with ROOM_NOT_EXIST, the last recorded answer.
        room.addDevice(lamp, answers);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Attic"), listed);
        assertEquals(Arrays.asList("ok", "ok", "ok", "Hall []", "Lamp {1=true, 3=50}", "ok", "ok", "ROOM_NOT_EXIST"),
                answers.got);
    }

    @Test
    public void mqttWithoutABrokerFailsAndRetriesAfterTheBackOff() throws Exception {
        Tuya.Rec link = new Tuya.Rec(), publish = new Tuya.Rec();
        // No Wire is installed here, so the real MqttModel runs with no broker.
        MqttModel mqtt = MqttModel.getInstance();
        mqtt.setCallback(link);
        mqtt.publish2(GW, new byte[]{1}, publish);
        // At 1499 ms only the lost connection has been reported.
        ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("5 connect lost."), link.got);
        // One more millisecond reaches 1500 ms, and the retry then fails with "need login first",
        // since this test never signs in.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("5 connect lost.", "1 need login first"), link.got);
        assertEquals(Arrays.asList("Network Error"), publish.got);
        assertFalse(mqtt.isRealConnect());
        // the manifest declares the service that paho's MqttAndroidClient binds
        Tuya.app().getPackageManager().getServiceInfo(new ComponentName(Tuya.app(), MqttService.class), 0);
    }

    @Test
    public void cloudControlPublishesASignedEncryptedFrameToTheGatewayTopic() {
        Tuya.login();
        Tuya.gateway("2.2");
        Tuya.Wire wire = new Tuya.Wire();
        Tuya.Rec control = new Tuya.Rec();
        // Sends dp 1 = true with c. The Wire shows a single publish on the gateway's topic.
        new DeviceControlModel(Tuya.app(), GW).c("{\"1\":true}", control);
        assertEquals(ok, control.got);
        assertEquals(Arrays.asList(GW), wire.topics);
        // Feeding the frame back through the inbound handler yields the same dps, so the frame
        // decodes with KEY.
        assertEquals("{\"1\":true}", Tuya.receive(wire.frames.get(0)));
    }

    @Test
    public void lanGatewayTakesControlFallsBackToTheCloudAndReportsItsStatus() {
        Tuya.login();
        Tuya.gateway("2.2");
        // A LAN version "3.2", different from the cloud protocol "2.2".
        Tuya.lan("3.2");
        List<ControlTarget> lan = new CopyOnWriteArrayList<>();
        Object linkSpy = new Object() {
            public void onEvent(GwControlEventModel model) {
                if (model.getControl().type == FrameTypeEnum.CONTROL) { // not the query of a gateway coming online
                    lan.add(model.getControl());
                }
            }
        };
        TuyaSdk.getEventBus().register(linkSpy);
        Tuya.Wire wire = new Tuya.Wire();
        Tuya.Rec control = new Tuya.Rec();
        // The spy sees a LAN control frame carrying KEY and dp 1. The Wire still holds one frame,
        // so the command also went out over MQTT.
        new DeviceControlModel(Tuya.app(), GW).m("{\"1\":true}", control);
        TuyaSdk.getEventBus().unregister(linkSpy);
        assertEquals(KEY, lan.get(0).localKey);
        assertEquals(true, JSON.parseObject(lan.get(0).data).getJSONObject("dps").get("1"));
        assertEquals(ok, control.got);
        assertEquals(1, wire.frames.size());

        // Builds a status reply the way the test expects the SDK to read it: version, then the
        // signature, then the cipher text, all under KEY.
        String cipher = PayloadEncoder.encryptText("{devId:'gw1',dps:{'1':true}}", KEY);
        HardwareEventSender.hGwResponse(GW, GW, FrameTypeEnum.STATUS.getType(), 1, 0,
                "3.2" + ControlSigner.signText("3.2", cipher, KEY) + cipher);
        // The status reply arrives on the event path, so the test waits until dp 1 reads true.
        await(() -> Boolean.TRUE.equals(TuyaSmartDevice.getInstance().getDp(GW, "1")));
    }

    @Test
    public void sharingALampWithAnAccountListsThatAccountUntilTheShareIsRemoved() {
        String meshId = Tuya.login();
        TuyaCloud.Account me = TuyaCloud.session;
        // Registering a second account switches the cloud session, so the first account is
        // restored as the signed-in one.
        TuyaUser.getUserInstance().registerAccountWithEmail("1", "b@b.c", "pw", new Tuya.Rec());
        TuyaCloud.session = me;
        long friend = TuyaCloud.accounts.get("1|b@b.c").id;
        String lamp = TuyaCloud.meshes.get(meshId).subDevs.keySet().iterator().next();
        ITuyaDeviceShare share = DeviceSharePresenter.getInstance();
        Tuya.Rec answers = new Tuya.Rec();
        share.addShareUserForDevs("1", "b@b.c", Collections.singletonList(lamp), answers);
        share.addShareUserForDevs("1", "c@b.c", Collections.singletonList(lamp), answers);
        List<String> users = new CopyOnWriteArrayList<>();
        share.queryDevShareUserList(lamp, new IQueryDevShareUserListCallback() {
            public void onSuccess(ArrayList<DevShareUserBean> list) { list.forEach(u -> users.add(u.getUid() + " " + u.getUserName())); }
            public void onError(String code, String error) { users.add(code); }
        });
        // The first removal answers "ok"; the repeat answers SHARE_NOT_EXIST.
        share.removeDevShare(lamp, friend, answers);
        share.removeDevShare(lamp, friend, answers);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("ok", "USER_NOT_EXIST", "ok", "SHARE_NOT_EXIST"), answers.got);
        // Only the existing friend is listed, as its uid and user name.
        assertEquals(Arrays.asList(friend + " b@b.c"), users);
        assertTrue(TuyaCloud.shares.isEmpty());
    }

    @Test
    public void pairingConfigsForwardTheRunAndCheckTheirSettings() {
        Tuya.Rec listener = new Tuya.Rec();
        MultiEzConfig config = new MultiEzConfig(new MultiEZConfigBuilder(Tuya.app()).setConnectListener(listener));
        // As asserted below, the run is reported as "start", then "active gw1", then the Wi-Fi
        // error followed by "end".
        config.start();
        config.onActiveSuccess(new GwDevResp(GW, GW));
        config.onWifiError("pwd");
        assertEquals(Arrays.asList("start", "active gw1", "wifi pwd", "end"), listener.got);
        // The builder keeps the SSID it was given.
        assertEquals("home", new APConfigBuilder().setTargetSSID("home").build().builder.getTargetSSID());
        try {
            // An empty SSID is rejected at build().
            new APConfigBuilder().setTargetSSID("").build();
            throw new AssertionError("an AP config needs an SSID");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void firmwareUpgradeOfAKnownDeviceReportsAndAppliesTheNewestVersion() {
        Tuya.login();
        Tuya.Rec answers = new Tuya.Rec();
        // Before the gateway exists, the upgrade query fails with code 11002.
        new FirmwareUpgradeModel(Tuya.app(), null, GW, GW).getUpgradeInfo(answers);
        Tuya.gateway("2.2");
        // The cloud now offers version 1.2 over the current 1.0.
        TuyaCloud.releaseFirmware(GW, "1.0", "1.2");
        FirmwareUpgradeModel model = new FirmwareUpgradeModel(Tuya.app(), null, GW, GW);
        // Answers, in order: "1.0 1.2", then ok for the upgrade, then "1.2 1.2" once it is
        // applied, and NO_UPGRADE for the second attempt.
        model.getUpgradeInfo(answers);
        model.upgradeNow(answers);
        model.getUpgradeInfo(answers);
        model.upgradeNow(answers);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("11002", "1.0 1.2", "ok", "1.2 1.2", "NO_UPGRADE"), answers.got);
        // Only one upgrade is counted in the cloud.
        assertEquals(1, TuyaCloud.firmware.get(GW).upgrades);
    }

    @Test
    public void loginModelSignsInWithAnSmsCode() {
        TuyaUser.getUserInstance().registerAccountWithPhone("86", "13800000000", "pw", null, new Tuya.Rec());
        // Registering signed the account in, so the cloud session is cleared before the SMS login.
        TuyaCloud.session = null;
        LoginWithPhoneModel model = new LoginWithPhoneModel(Tuya.app(), null);
        Tuya.Rec answers = new Tuya.Rec();
        model.getValidateCode("86", "13800000000", answers);
        ShadowLooper.idleMainLooper();
        // TuyaCloud.code returns the code the cloud issued for this phone number.
        model.login("86", "13800000000", TuyaCloud.code("86", "13800000000"), answers);
        ShadowLooper.idleMainLooper();
        // One "ok" for the code request and one for the login.
        assertEquals(Arrays.asList("ok", "ok"), answers.got);
        assertTrue(TuyaUser.getUserInstance().isLogin());
    }
}
