/*
 * Robolectric tests that drive the Tuya client classes through the shared Tuya test harness, which
 * holds static state that each test resets before and after running. The tests cover cloud frames
 * for each gateway protocol version, LAN status parsing for each gateway version, LAN frame layout
 * and heartbeats on a Netty channel, local checks on device commands, and local checks on phone
 * login. Outgoing frames are read from a Tuya.Wire, and answers collect in a Tuya.Rec in arrival
 * order.
 */
package com.braralor.meshlamp.tuya;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.android.user.model.LoginWithPhoneModel;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.zip.CRC32;

import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;
import unnamed.ByteUtils;
import unnamed.CloudControlModel;
import unnamed.ControlSigner;
import unnamed.DeviceControlModel;
import unnamed.HeartbeatHandler;
import unnamed.HgwFrameEncoder;
import unnamed.HgwResponseHandler;
import unnamed.PayloadEncoder;

import static com.braralor.meshlamp.tuya.Tuya.GW;
import static com.braralor.meshlamp.tuya.Tuya.KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the Tuya jobs rest on: frame layouts, protocol versions, signatures, parsing and local checks. */
@RunWith(RobolectricTestRunner.class)
public class TuyaRulesTest {

    @Before
    public void fresh() {
        // Resetting before logging in means each test starts logged in with no frames or gateway
        // state left by an earlier test.
        Tuya.reset();
        Tuya.login();
    }

    @After
    public void shutDown() {
        // A second reset stops static harness state from leaking into the next test class.
        Tuya.reset();
    }

    @Test
    public void cloudFramesOfEachProtocolVersionRoundTripAndBadSignaturesAreRefused() {
        Tuya.Wire wire = new Tuya.Wire();
        LinkedHashMap<String, Object> on = new LinkedHashMap<>(Collections.singletonMap("1", true));
        // Each of these versions must put its version string in the first three ASCII bytes of the
        // frame it sends.
        for (String pv : Arrays.asList("2.2", "2.1", "1.1")) {
            Tuya.gateway(pv);
            new CloudControlModel(Tuya.app(), GW).publishCloud(on, new SandO(), new Tuya.Rec());
            byte[] frame = wire.frames.get(wire.frames.size() - 1);
            assertEquals(pv, new String(frame, 0, 3, StandardCharsets.US_ASCII));
            byte[] forged = frame.clone();
            // Flipping the low bit of byte 5 changes one byte after the version prefix, so the
            // altered frame should read back as false while the untouched frame reads back as
            // true.
            forged[5] ^= 1;
            assertEquals(pv, "{\"1\":false}", Tuya.receive(forged));
            assertEquals(pv, "{\"1\":true}", Tuya.receive(frame));
        }
        Tuya.gateway("1.0");
        Tuya.Rec old = new Tuya.Rec(), mesh = new Tuya.Rec();
        new CloudControlModel(Tuya.app(), GW).publishCloud(on, new SandO(), old);
        new CloudControlModel(Tuya.app()).dispatchByVersion(GW, "1.1", KEY, on, 5, mesh);
        // Only the three frames from the loop are on the wire, so neither call made after
        // switching to gateway version 1.0 sent a frame.
        assertEquals(3, wire.frames.size());
        assertEquals(Collections.emptyList(), old.got);
        assertEquals(Arrays.asList("13005"), mesh.got);
    }

    @Test
    public void lanStatusOfEachGatewayVersionIsParsedAndForgedOnesAreDropped() {
        String cipher = PayloadEncoder.encryptText("{devId:'gw1',dps:{'1':true}}", KEY);
        String sign = ControlSigner.signText("3.1", cipher, KEY);
        Object[][] cases = {
                {"3.2", "3.2" + ControlSigner.signText("3.2", cipher, KEY) + cipher, "true"},
                {"3.1", "3.1" + sign + cipher, "true"},
                {"3.1", "3.1" + sign.replace(sign.charAt(0), sign.charAt(0) == 'a' ? 'b' : 'a') + cipher, "false"},
                {"1.1", PayloadEncoder.encryptBytes(com.alibaba.fastjson.JSON.parse("{dps:{'1':true}}"), KEY), "true"},
                {"3.0", "{devId:'gw1',dps:{'1':true}}", "true"},
        };
        for (Object[] c : cases) {
            // The gateway is set again on every pass so that the HgwBean version set next is the
            // only thing that differs between cases.
            Tuya.gateway("2.2");
            HgwBean hgw = new HgwBean();
            hgw.setVersion((String) c[0]);
            TuyaSmartDevice.getInstance().getGw(GW).setHgwBean(hgw);
            HResponse response = c[1] instanceof String
                    ? new HResponse(GW, GW, FrameTypeEnum.STATUS.getType(), 1, 0, (String) c[1])
                    : new HResponse(GW, GW, FrameTypeEnum.STATUS.getType(), 1, 0, (byte[]) c[1]);
            HgwResponseEventModel model = new HgwResponseEventModel();
            model.setResponse(response);
            HgwResponseHandler.dispatchResponse(model);
            // String.valueOf turns a missing data point into "null", which matches neither "true"
            // nor "false".
            assertEquals(c[0] + " " + c[1], c[2], String.valueOf(TuyaSmartDevice.getInstance().getDp(GW, "1")));
        }
    }

    @Test
    public void lanFramesCarryLengthAndCrcAndTheLinkSendsHeartbeatsButDropsThem() {
        // One HgwBean is reused, and a new encoder reads its version on each pass.
        HgwBean hgw = new HgwBean();
        for (String version : Arrays.asList("3.2", "3.1")) {
            hgw.setVersion(version);
            EmbeddedChannel channel = new EmbeddedChannel(new HgwFrameEncoder(hgw), new HeartbeatHandler());
            // Running pending tasks lets the heartbeat reach the outbound queue before it is read.
            channel.runPendingTasks();
            ByteBuf out = channel.readOutbound();
            byte[] bytes = new byte[out.readableBytes()];
            out.readBytes(bytes);
            boolean crc = version.equals("3.2");
            // 24 = 16 header bytes + 4 CRC + 4 suffix for 3.2, and 20 = 16 + 4 for 3.1.
            assertEquals(crc ? 24 : 20, bytes.length);
            assertEquals(0x000055AA, ByteUtils.bytesToInt(bytes, 0));
            assertEquals(FrameTypeEnum.HEART_BEAT.getType(), ByteUtils.bytesToInt(bytes, 8));
            // The length field at offset 12 counts the bytes after the header: 8 (CRC and suffix)
            // for 3.2, 4 (suffix only) for 3.1.
            assertEquals(crc ? 8 : 4, ByteUtils.bytesToInt(bytes, 12));
            assertEquals(0x0000AA55, ByteUtils.bytesToInt(bytes, bytes.length - 4));
            if (crc) {
                CRC32 sum = new CRC32();
                sum.update(bytes, 0, 16);
                // CRC32 returns an unsigned 32-bit value as a long, so it is cast to int before it
                // is compared.
                assertEquals((int) sum.getValue(), ByteUtils.bytesToInt(bytes, 16));
            }
            channel.writeInbound(new TuyaFrame(1, FrameTypeEnum.HEART_BEAT.getType(), new byte[0]),
                    new TuyaFrame(2, FrameTypeEnum.STATUS.getType(), new byte[]{7}));
            // The heartbeat with seq 1 is dropped, and only the status frame with seq 2 reaches
            // the next handler.
            assertEquals(2, ((TuyaFrame) channel.readInbound()).getSeq());
            assertNull(channel.readInbound());
            channel.finish();
        }
    }

    @Test
    public void commandsAreCheckedAgainstTheSchemaAndTheDeviceList() {
        Tuya.gateway("2.2");
        Tuya.Wire wire = new Tuya.Wire();
        Tuya.Rec answers = new Tuya.Rec();
        DeviceControlModel control = new DeviceControlModel(Tuya.app(), GW);
        control.r("{\"2\":5}", answers);
        control.r("{\"1\":\"on\"}", answers);
        control.r("{\"1\":true,\"9\":1}", answers);
        control.i(null, answers);
        new DeviceControlModel(Tuya.app(), "gone").m("{\"1\":true}", answers);
        // Only the third call is answered "ok", and it is the only call that leaves a frame on the
        // wire.
        assertEquals(Arrays.asList("11001", "11001", "ok", "11001", "11002"), answers.got);
        assertEquals(1, wire.frames.size());
        Tuya.gateway("1.1");
        new DeviceControlModel(Tuya.app(), GW).c("{\"1\":true}", answers); // below the cloud path's 2.0
        // Index 5 is the sixth answer, the one added after the five checked above.
        assertEquals("13005", answers.got.get(5));
    }

    @Test
    public void loginModelChecksPhoneAndCodeBeforeAskingTheCloud() {
        LoginWithPhoneModel model = new LoginWithPhoneModel(Tuya.app(), null);
        Tuya.Rec answers = new Tuya.Rec();
        // The phone number here has ten digits instead of eleven, so it fails before any cloud
        // call.
        model.login("86", "1380000000", "1234", answers);
        model.login("86", "13800000000", "12a4", answers);
        model.login("1", "555", "0042", answers);
        // Running the main looper delivers answers queued on it, so the cloud's USER_NOT_EXIST is
        // recorded before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(LoginWithPhoneModel.WHAT_PHONENUMBER_ERROR, LoginWithPhoneModel.WHAT_CODE_ERROR,
                "USER_NOT_EXIST"), answers.got);
    }
}
