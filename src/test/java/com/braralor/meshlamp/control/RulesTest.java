/*
 * Robolectric tests of the pieces the control screens rely on. They cover MeshCommandSender's byte
 * layouts as recorded by the light service and the lamp state those produce, and the same sends
 * turned into cloud data points while Bluetooth is idle. They also cover HSB and RGB conversions,
 * QR bitmaps, the picker's and slider's clamping and listener calls, the time-gap throttle, and
 * the random slot order. The tests share no fields; each sets up what it needs through static app
 * state.
 */
package com.braralor.meshlamp.control;

import android.graphics.Color;
import android.view.MotionEvent;

import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.views.ColorPickView;
import com.braralor.meshlamp.views.CustomSeekBar;
import com.google.zxing.common.BitMatrix;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import unnamed.AppUtils;
import unnamed.HsbColorConverter;
import unnamed.HsbColorConverter.HsbColorBuilder;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.RandomSlots;

import static com.braralor.meshlamp.control.Ui.lamp;
import static org.junit.Assert.*;

/** The rules the control screens rest on: command layouts, colours, the views' listeners, throttling, games. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void commandLayoutsReachTheLamp() {
        Ui.start();
        Ui.mark();
        // With int arguments the builder passes the three values through as red, green and blue:
        // FF 80 00.
        MeshCommandSender.sendRgbCommand(1, (byte) 0xE2, new HsbColorBuilder(255, 128, 0));
        // A level of 3 sends D2 with no params while 4 is sent as 04; the lamp ends at 4.
        MeshCommandSender.sendD2Command(1, 3);
        MeshCommandSender.sendD2Command(1, 4);
        MeshCommandSender.sendPowerFlag(1, false);
        MeshCommandSender.sendBrightnessCommand(1, 5);
        // Group 0x8003 goes out little-endian as 03 80. D7 with 01 adds the lamp to the group, and
        // D7 with 00 from queryStateAlt takes it out again.
        MeshCommandSender.queryState(1, 0x8003);
        assertEquals(new HashSet<>(Arrays.asList(0x8003)), lamp(1).groups);
        MeshCommandSender.queryStateAlt(1, 0x8003);
        // Twelve bytes are split into two FE commands of ten params each. The first starts 00 and
        // carries bytes 1 to 9; the second starts 81 and carries 10 to 12, padded with zeros.
        MeshCommandSender.sendLongPayload(1, new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
        assertEquals(Arrays.asList("E2 -> 0001 [09 FF 80 00 00 00 00 01 07]", "D2 -> 0001 []", "D2 -> 0001 [04]",
                "D0 -> 0001 [00 00 00]", "E5 -> 0001 [01 05 00 00 00 00 00 00]", "D7 -> 0001 [01 03 80]",
                "D7 -> 0001 [00 03 80]", "FE -> 0001 [00 01 02 03 04 05 06 07 08 09]",
                "FE -> 0001 [81 0A 0B 0C 00 00 00 00 00 00]"), Ui.sent());
        assertArrayEquals(new int[]{255, 128, 0, 0, 0}, lamp(1).color);
        assertTrue(lamp(1).brightness == 4 && !lamp(1).on && lamp(1).groups.isEmpty());
        // The clock holds the year little-endian in its first two bytes, then month and day;
        // Calendar counts months from 0, hence the +1.
        MeshCommandSender.sendTimeSync();
        Calendar now = Calendar.getInstance();
        byte[] clock = lamp(1).clock;
        assertArrayEquals(new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)},
                new int[]{(clock[0] & 0xFF) | (clock[1] & 0xFF) << 8, clock[2], clock[3]});
    }

    @Test
    public void withoutTheBluetoothLoginCommandsGoToTheCloudMeshAsDataPoints() {
        // The light service, if any, is put in idle mode; the sends below then land as data points
        // on the cloud mesh made current.
        if (TelinkLightService.Instance() != null) TelinkLightService.Instance().idleMode(true);
        TuyaCloud.reset();
        TuyaCloud.Mesh mesh = new TuyaCloud.Mesh();
        mesh.meshId = "mesh1";
        TuyaCloud.meshes.put(mesh.meshId, mesh);
        // addSubDevice returns the key of the new sub-device; its dps map is where the sends
        // write.
        Map<String, Object> dps = mesh.subDevs.get(TuyaCloud.addSubDevice("mesh1", 1, "lamp", "p", true, 100)).dps;
        MeshManager.currentMesh = TuyaBlueMesh.newBlueMeshInstance("mesh1");
        MeshCommandSender.sendD0Command(1); // empty: no data point, no crash
        // Level 2 is overwritten by the later 40, so only 40 remains in data point 3.
        MeshCommandSender.sendD2Command(1, 2);
        MeshCommandSender.sendPowerFlag(1, false);
        MeshCommandSender.sendD2Command(1, 40);
        MeshCommandSender.sendRgbCommand(1, (byte) 0xE2, new HsbColorBuilder(10, 20, 30));
        MeshManager.currentMesh = null;
        // Power goes to data point 1, level to 3, and red, green and blue to 101 to 103; 104 and
        // 105 end at 0, 107 at 1 and 108 at 7.
        assertEquals(Arrays.asList(false, 40, 10, 20, 30, 0, 0, 1, 7), Arrays.asList(dps.get("1"), dps.get("3"),
                dps.get("101"), dps.get("102"), dps.get("103"), dps.get("104"), dps.get("105"), dps.get("107"), dps.get("108")));
    }

    @Test
    public void hsbBuilderTakesDegreesOrFractionsAndGivesOpaqueColours() {
        // Float arguments take hue in degrees with saturation and brightness as fractions, while
        // double arguments are all fractions; both give opaque cyan.
        assertEquals(0xFF00FFFF, new HsbColorBuilder(180f, 1f, 1f).toColor());
        assertEquals(0xFF00FFFF, new HsbColorBuilder(0.5, 1.0, 1.0).toColor());
        // Zero saturation with brightness 128/255 gives opaque grey 0x808080.
        assertEquals(0xFF808080, new HsbColorBuilder(0f, 0f, 128 / 255f).toColor());
        assertArrayEquals(new float[]{240, 1, 1}, AppUtils.rgbToHsv(0, 0, 255), 0.001f);
        // Equal channels have no hue, so index 0 is NaN.
        assertTrue(Float.isNaN(AppUtils.rgbToHsv(9, 9, 9)[0]));
        BitMatrix qr = new BitMatrix(2, 2);
        // Bit (1, 0) is set and drawn black; the unset bit (0, 0) is drawn white.
        qr.set(1, 0);
        assertEquals(Color.BLACK, HsbColorConverter.toBitmap(qr).getPixel(1, 0));
        assertEquals(Color.WHITE, HsbColorConverter.toBitmap(qr).getPixel(0, 0));
    }

    @Test
    public void pickerAndSliderTellTheirListenerOnlyWhenTouched() {
        List<String> heard = new ArrayList<>();
        ColorPickView picker = new ColorPickView(RuntimeEnvironment.getApplication(), null);
        picker.setOnColorChangedListener((hsb, fromUser) -> heard.add(hsb[0] + " " + hsb[1] + " " + fromUser));
        // The point is clamped: a NaN hue becomes 0, saturation 1.5 becomes 1 and value −1 becomes
        // 0. setPoint tells the listener nothing.
        picker.setPoint(new float[]{Float.NaN, 1.5f, -1f});
        assertArrayEquals(new float[]{0, 1, 0}, picker.getPoint(), 0f);
        // −90 wraps round to 270.
        picker.setPoint(new float[]{-90, 0.5f, 1});
        assertEquals(270, picker.getPoint()[0], 0.001);
        picker.layout(0, 0, 100, 100);
        // A touch at the bottom centre of the 100 by 100 picker reports hue 90 at saturation 1,
        // marked as coming from the user.
        Ui.touch(picker, MotionEvent.ACTION_DOWN, 50, 100);
        CustomSeekBar bar = new CustomSeekBar(RuntimeEnvironment.getApplication(), null);
        bar.setOnPositionChangedListener((p, released) -> heard.add(p + " " + released));
        // 2 is clamped to 1, and no call reaches the listener.
        bar.setPosition(2);
        assertEquals(1, bar.getPosition(), 0);
        Ui.touch(bar, MotionEvent.ACTION_DOWN, 10, 1); // not laid out: no width, no position
        bar.layout(0, 0, 200, 20);
        // On a bar 200 wide, 50 is position 0.25, not released; the up at 300 clamps to 1.0 and is
        // released.
        Ui.touch(bar, MotionEvent.ACTION_MOVE, 50, 1);
        Ui.touch(bar, MotionEvent.ACTION_UP, 300, 1);
        assertEquals(Arrays.asList("90.0 1.0 true", "0.25 false", "1.0 true"), heard);
    }

    @Test
    public void throttlePassesOncePerGapAndTheBabyGameShowsEachPictureOncePerRoundNeverTwiceInARow() throws Exception {
        AppUtils.Throttle throttle = new AppUtils.Throttle(500);
        // The first call passes and an immediate second is refused. After 510 ms, past the 500 ms
        // gap, a call passes again.
        assertTrue(throttle.tryPass());
        assertFalse(throttle.tryPass());
        Thread.sleep(510);
        assertTrue(throttle.tryPass());
        RandomSlots slots = new RandomSlots(20);
        List<Integer> round = new ArrayList<>();
        // Twenty draws from twenty slots cover each slot once, and the first draw of the next
        // round differs from the last of this one.
        for (int i = 0; i < 20; i++) round.add(slots.nextRandomSlot());
        assertEquals(20, new HashSet<>(round).size());
        assertNotEquals(round.get(19).intValue(), slots.nextRandomSlot());
    }
}
