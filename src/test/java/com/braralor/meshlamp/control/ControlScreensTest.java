/*
 * Robolectric tests of the lamp control panels and the preset editors. Each test starts the app,
 * may first set a lamp's state through the light service as another controller would, then opens
 * the lamp's tile. It checks which fragment the panel shows, the commands that follow (written as
 * "opcode -> address [params]" in hex), the lamps' resulting colour, brightness and power, and the
 * panel's labels. The panel field holds the screen that open produced; edit long-presses a preset
 * slot on it to reach an editor. Presets kept by the editors are read from MeshManager's colour
 * lumps by type and index.
 */
package com.braralor.meshlamp.control;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.fragment.colorset.*;
import com.braralor.meshlamp.ui.fragment.devicedetails.*;
import com.ws.mesh.asled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.MeshManager;

import static com.braralor.meshlamp.control.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each lamp kind's control panel and the switch page, opened from the lamp's tile, and the preset editors. */
@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest {
    /**
     * Set by open; edit follows the screen that this panel starts.
     */
    private FragmentActivity panel;

    /** Another controller sets the lamp (E2 params), then its panel is opened: it queries the lamp. */
    private void open(int address, Class<?> kind, int... color) {
        Activity main = Ui.start();
        // Nine params with 9 first and 7 last, the given channels filling bytes 1 onward: the
        // colour 0, 0, 255 gives {9, 0, 0, 255, 0, 0, 0, 0, 7}.
        byte[] p = {9, 0, 0, 0, 0, 0, 0, 0, 7};
        for (int i = 0; i < color.length; i++) p[i + 1] = (byte) color[i];
        TelinkLightService.Instance().sendCommandNoResponse((byte) 0xE2, address, p);
        // Marked after the lamp is set, so the commands checked later start from what opening the
        // panel sends.
        mark();
        panel = openTile(main, address);
        // The switch's page sits in activity_third_content and every other panel in
        // activity_content. Only the lamp panels are expected to send an empty DA query to the
        // lamp's address as they open.
        assertEquals(kind, shown(address == SWITCH ? R.id.activity_third_content : R.id.activity_content).getClass());
        if (address != SWITCH) expect(String.format("DA -> %04X []", address));
    }

    @Test
    public void rgbCctLampTakesPickerPresetsWhiteModeAndSliderAndShowsReportedState() {
        open(RGBCCT, DeviceCtrlFragment.class, 0, 0, 255);
        // The pure blue set by open shows on the picker as hue 240 at full saturation and value.
        assertArrayEquals(new float[]{240, 1, 1}, point(), 0.01f);
        // pick(120, 1) sends green with byte 7 at 01, whereas the first preset sends red with byte
        // 7 at 00.
        pick(120, 1);
        tap(R.id.iv_ctrl_1);
        expect("E2 -> 0006 [09 00 FF 00 00 00 00 01 07]", "E2 -> 0006 [09 FF 00 00 00 00 00 00 07]");
        tap(R.id.change_mode);
        tap(R.id.iv_ctrl_7);
        // In white mode a pick at 0.4 puts 0.4 × 255 = 102 (0x66) in the fifth channel and 255 −
        // 102 = 153 (0x99) in the fourth.
        pick(0, 0.4);
        expect("E2 -> 0006 [09 00 00 00 00 FF 00 00 18]", "E2 -> 0006 [09 00 00 00 99 66 00 01 18]");
        assertArrayEquals(new int[]{0, 0, 0, 153, 102}, lamp(6).color);
        // Position 0.4 on the slider is level 40, or 0x28; the D2 goes out twice.
        slide(R.id.csGrayLevel, 0.4f);
        expect("D2 -> 0006 [28]", "D2 -> 0006 [28]");
        assertEquals(40, lamp(6).brightness);
        TelinkLightService.Instance().sendCommandNoResponse((byte) 0xD2, 6, new byte[]{30}); // dimmed elsewhere
        idle(100);
        // The panel shows the level reported by the other controller without its slider being
        // touched.
        assertEquals("30", text(R.id.device_current_brightness));
    }

    @Test
    public void rgbwLampTakesColourAndItsWhitePresetSetsTheLevelAfterTheChannel() {
        open(2, DeviceFourCtrlFragment.class, 255, 0, 255);
        // Magenta 255, 0, 255 lies at hue 300.
        assertEquals(300, point()[0], 0.5);
        pick(240, 1);
        expect("E2 -> 0002 [09 00 00 FF 00 00 00 01 07]");
        tap(R.id.change_mode);
        // White mode hides the colour group, and the second preset is labelled with its level,
        // 75%.
        assertEquals(View.GONE, v(R.id.llayout_color_group).getVisibility());
        assertEquals("75%", text(R.id.tv_ctrl_2));
        tap(R.id.iv_ctrl_2);
        // The 300 ms idle lets the level follow the channel: first the E2 with the fifth channel
        // full, then D2 0x4B, which is 75.
        idle(300);
        expect("E2 -> 0002 [09 00 00 00 00 FF 00 00 18]", "D2 -> 0002 [4B]");
        assertEquals(75, lamp(2).brightness);
        assertArrayEquals(new int[]{0, 0, 0, 0, 255}, lamp(2).color);
        assertEquals("75", text(R.id.device_current_brightness));
    }

    @Test
    public void singleChannelPresetSendsTheChannelThenTheLevelAndTheSliderDims() {
        open(WARM, SingleCoolCtrlFragment.class);
        tap(R.id.iv_ctrl_3);
        // The third preset sets the channel and, after the 500 ms idle, the level: D2 0x32, which
        // is 50.
        idle(500);
        expect("E2 -> 0005 [09 00 00 00 FF 00 00 00 18]", "D2 -> 0005 [32]");
        assertEquals(50, lamp(5).brightness);
        slide(R.id.csGrayLevel, 0.8f);
        assertEquals(80, lamp(5).brightness);
        assertEquals("80", text(R.id.device_current_brightness));
    }

    @Test
    public void rgbLampTakesItsEighthPresetAndThePicker() {
        open(3, ThreeRgbFragment.class, 255, 255, 0);
        // Yellow 255, 255, 0 lies at hue 60.
        assertEquals(60, point()[0], 0.5);
        tap(R.id.iv_ctrl_8);
        pick(180, 1);
        // The pick at 180 is cyan, 00 FF FF, with byte 7 at 01.
        expect("E2 -> 0003 [09 FF C0 CB 00 00 00 00 07]", "E2 -> 0003 [09 00 FF FF 00 00 00 01 07]");
        assertArrayEquals(new int[]{0, 255, 255, 0, 0}, lamp(3).color);
    }

    @Test
    public void cctLampShowsItsColdShareAndTakesModeButtonPresetsPickerAndSlider() {
        open(CCT, WarmCoolCtrlFragment.class, 0, 0, 0, 55, 200);
        // For this lamp the picker's radius is the fifth channel's share of 255, here 200/255,
        // with the hue at 90.
        assertArrayEquals(new float[]{90, 200 / 255f, 1}, point(), 0.01f);
        tap(R.id.change_mode);
        tap(R.id.iv_ctrl_4);
        pick(0, 0.4);
        // The mode button sends the fifth channel full, the fourth preset its own split, then the
        // pick gives 99/66 as 0.4 did on the RGB+CCT lamp.
        expect("E2 -> 0004 [09 00 00 00 00 FF 00 00 18]", "E2 -> 0004 [09 00 00 00 80 7F 00 00 18]",
                "E2 -> 0004 [09 00 00 00 99 66 00 01 18]");
        assertArrayEquals(new int[]{0, 0, 0, 153, 102}, lamp(4).color);
        slide(R.id.csGrayLevel, 0.6f);
        assertEquals(60, lamp(4).brightness);
        assertEquals("60", text(R.id.device_current_brightness));
    }

    @Test
    public void allDevicesPanelSendsToEveryLamp() {
        Activity main = Ui.start();
        mark();
        ((View) named(main.getWindow().getDecorView(), "All device").getParent()).performLongClick();
        follow(main);
        assertTrue(shown(R.id.activity_content) instanceof DeviceCtrlFragment);
        tap(R.id.iv_ctrl_6);
        // The group address FFFF gets both the query and the sixth preset, and lamps 1 to 6 each
        // end blue.
        expect("DA -> FFFF []", "E2 -> FFFF [09 00 00 FF 00 00 00 00 07]");
        for (int a = 1; a <= 6; a++) assertArrayEquals(new int[]{0, 0, 255, 0, 0}, lamp(a).color);
    }

    @Test
    public void switchTurnsOffAndOnShowsTheReportedStateAndKeepsADelayUntilTheNextTap() {
        open(SWITCH, SwitchFragment.class);
        assertEquals("Switch is on", text(R.id.tv_switch));
        tap(R.id.img_main_switch);
        idle(300);
        // One tap sends D0 with 00 to turn the switch off, followed by an E5 whose params start 01
        // 01. The page then shows the off label and drawable.
        expect("D0 -> 0007 [00 00 00]", "E5 -> 0007 [01 01 00 00 00 00 00 00]");
        assertFalse(lamp(7).on);
        assertEquals("Switch is off", text(R.id.tv_switch));
        assertEquals(R.drawable.img_switch_off, shadowOf(((ImageView) v(R.id.img_main_switch)).getDrawable()).getCreatedFromResId());
        tap(R.id.ll_delay); // the first delay, one minute: the switch keeps an alarm to turn on
        // The popup's done button confirms the first delay offered.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_done).performClick();
        idle(1000);
        List<String> sent = sent();
        // Exactly one command follows: an E5 whose params start 02 01 81. Alarm 1 is then held
        // both by the switch and by the device map.
        assertTrue(sent.toString(), sent.size() == 1 && sent.get(0).startsWith("E5 -> 0007 [02 01 81"));
        assertTrue(lamp(7).alarms.containsKey(1) && MeshManager.devices.get(7).alarms.get(1) != null);
        assertTrue(text(R.id.tv_switch).endsWith("后开启"));
        tap(R.id.ll_switch); // the reported change cancels the delay, and so does the tap 300 ms later
        idle(300);
        // Turning it back on sends D0 with 01, followed by two E5s starting 01 01. Afterwards the
        // lamp is on and alarm 1 is gone from both the lamp and the device map.
        expect("D0 -> 0007 [01 00 00]", "E5 -> 0007 [01 01 00 00 00 00 00 00]", "E5 -> 0007 [01 01 00 00 00 00 00 00]");
        assertTrue(lamp(7).on && lamp(7).alarms.isEmpty() && MeshManager.devices.get(7).alarms.get(1) == null);
        assertEquals("Switch is on", text(R.id.tv_switch));
    }

    /** Long-presses a preset slot (after the mode button if asked): the editor's page. */
    private Class<?> edit(boolean white, int slot) {
        // With white set, the mode button is tapped first so the long press lands on a white-mode
        // slot. mark follows the editor's start, so only the editor's own commands are checked.
        if (white) tap(R.id.change_mode);
        v(slot).performLongClick();
        follow(panel);
        mark();
        return shown(R.id.activity_info_change).getClass();
    }

    private static void done(String name) {
        ((EditText) v(R.id.color_lump_name)).setText(name);
        tap(R.id.color_lump_set_done);
    }

    private static int kept(int type, int slot) {
        // Returns -1 when no preset is kept at that type and index, and otherwise the kept value.
        return MeshManager.getColorLumps(type).get(slot) == null ? -1 : MeshManager.getColorLumps(type).get(slot).value;
    }

    @Test
    public void colourSlotIsTriedOnTheLampNamedKeptShownAndSentThenCleared() {
        open(RGBCCT, DeviceCtrlFragment.class);
        // The second colour slot is kept under type 6, index 1.
        assertEquals(ColorSetFragment.class, edit(false, R.id.iv_ctrl_2));
        // Picking in the editor sends the colour to the lamp before anything is kept.
        pick(120, 1);
        expect("E2 -> 0006 [09 00 FF 00 00 00 00 01 07]");
        // An empty name and a 17-character name are each refused with a toast, and nothing is kept
        // after either.
        done("");
        assertEquals("Name can not null", ShadowToast.getTextOfLatestToast());
        done("seventeen bytes!!");
        assertEquals("Name too long", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, kept(6, 1));
        // A valid name finishes the editor and keeps the colour as opaque green, 0xFF00FF00.
        done("Leaf");
        assertTrue(screen.isFinishing());
        assertEquals(0xFF00FF00, kept(6, 1));
        back(panel, false);
        assertEquals("Leaf", text(R.id.tv_ctrl_2));
        tap(R.id.iv_ctrl_2);
        // Tapping the slot sends the kept green with byte 7 at 00, not the 01 that the picker
        // sent.
        expect("E2 -> 0006 [09 00 FF 00 00 00 00 00 07]");
        edit(false, R.id.iv_ctrl_2); // opens on the kept colour; Clear forgets it
        // Reopened, the editor starts from the kept colour at hue 120 and shows its name.
        assertEquals(120, point()[0], 0.5);
        assertEquals("Leaf", text(R.id.color_lump_name));
        tap(R.id.clear_values_set);
        assertEquals(-1, kept(6, 1));
        back(panel, false);
        // With the preset cleared, the slot shows its default label again.
        assertEquals("Color orange", text(R.id.tv_ctrl_2));
    }

    @Test
    public void whiteSlotKeepsTheColdShare() {
        open(RGBCCT, DeviceCtrlFragment.class);
        assertEquals(WarmSetFragment.class, edit(true, R.id.iv_ctrl_3));
        pick(0, 0.4);
        expect("E2 -> 0006 [09 00 00 00 99 66 00 01 18]");
        done("Reading");
        // What is kept is the fifth channel of the pick, 102 or 0x66, under type 6, index 12.
        assertEquals(102, kept(6, 12));
        back(panel, false);
        assertEquals("Reading", text(R.id.tv_ctrl_3));
    }

    @Test
    public void levelSlotOfAnRgbwLampKeepsThePercentAndThePanelSendsIt() {
        open(2, DeviceFourCtrlFragment.class);
        assertEquals(OneSetFragment.class, edit(true, R.id.iv_ctrl_1));
        // On the RGBW lamp, the first white slot opens the level editor at 100%.
        assertEquals("100%", text(R.id.tv_data_show));
        slide(R.id.brightness_set, 0.6f);
        assertEquals(60, lamp(2).brightness);
        done("Dim");
        // The level editor keeps 60, the percent the slider set at 0.6, under type 5, index 10.
        assertEquals(60, kept(5, 10));
        back(panel, false);
        assertEquals("Dim", text(R.id.tv_ctrl_1));
        mark();
        tap(R.id.iv_ctrl_1);
        idle(300);
        // The slot then sends the channel and, after 300 ms, D2 0x3C, which is 60.
        expect("E2 -> 0002 [09 00 00 00 00 FF 00 00 18]", "D2 -> 0002 [3C]");
    }
}
