/*
 * Robolectric tests of the RGB+CCT lamp's more tab, whose grid lists eight entries, and of the
 * pages those entries open. more starts the app, opens the lamp's tile, switches to the tab,
 * clicks the entry with the given title, and returns the fragment shown once the page's opening
 * sends have settled and been marked. Each test then drives its page by taps, dialogs, sensor
 * events, flicks or a returned gallery picture. It checks the commands sent since the mark, the
 * lamp's state, toasts and labels. hue reads the lamp's colour back as a hue, and the sensors and
 * accelerometer fields are shared between the shake test and sense.
 */
package com.braralor.meshlamp.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.braralor.meshlamp.ui.fragment.devicedetails.MoreFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.*;
import com.ws.mesh.asled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.*;

import javax.imageio.ImageIO;

import unnamed.AppUtils;
import unnamed.MeshManager;

import static com.braralor.meshlamp.Background.settle;
import static com.braralor.meshlamp.control.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The more tab of the RGB+CCT lamp's control screen and the pages its grid opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreFunctionsTest {
    /** From the start: the RGB+CCT lamp's tile, the more tab, the grid's tile of that title: the page shown. */
    private static Object more(String title) {
        // Each call starts the app afresh, then checks that the more tab shows MoreFragment with
        // eight entries.
        FragmentActivity panel = openTile(Ui.start(), RGBCCT);
        tap(R.id.more_tab);
        assertTrue(shown(R.id.activity_content) instanceof MoreFragment);
        assertEquals(8, ((RecyclerView) v(R.id.more_function_list)).getAdapter().getItemCount());
        ((View) named(panel.getWindow().getDecorView(), title).getParent()).findViewById(R.id.breath_img).performClick();
        follow(panel);
        settle(); // what the page sends as it opens is not counted
        mark();
        return shown(R.id.more_function);
    }

    private static float hue() {
        // Only the first three channels count; with all three equal the hue comes back NaN.
        int[] c = lamp(RGBCCT).color;
        return AppUtils.rgbToHsv(c[0], c[1], c[2])[0];
    }

    @Test
    public void breathTileSendsItsScene() {
        assertTrue(more("Breath mode") instanceof BreathFragment);
        // The third row of the breath list sends scene 3 as E2 params 0A 03.
        tap(((RecyclerView) v(R.id.show_breath_mode)).getChildAt(2).findViewById(R.id.breath_img));
        assertEquals(Arrays.asList("E2 -> 0006 [0A 03]"), sent());
        assertEquals(3, lamp(RGBCCT).scene);
    }

    /** The colour of the shown picture: its name starts with it. */
    private static int pictureColour(List<String> colours) {
        // The picture's drawable resource name is split at "_" and its first part looked up in
        // colours. A name beginning "green_" gives 3, and an unlisted name gives -1.
        ImageView picture = (ImageView) v(R.id.galary);
        return colours.indexOf(screen.getResources().getResourceEntryName(
                shadowOf(picture.getDrawable()).getCreatedFromResId()).split("_")[0]);
    }

    @Test
    public void babyGameLightsThePicturesColourAndMovesOnOnlyAfterTheRightAnswer() {
        assertTrue(more("Child color") instanceof BabyColorFragment);
        List<String> colours = Arrays.asList("red", "orange", "yellow", "green", "cyan", "blue", "purple", "pink");
        int[] buttons = {R.id.red, R.id.orange, R.id.yellow, R.id.green, R.id.cyan, R.id.blue, R.id.purple, R.id.pink};
        // Indexes line up across colours, buttons and hues: the lamp's hue should match the entry
        // in hues at the picture's index, within one degree.
        float[] hues = {0, 14.4f, 60, 120, 170, 240, 284.4f, 351};
        int right = pictureColour(colours);
        assertEquals(hues[right], hue(), 1);
        // Taps button 1 when the answer is button 0 and button 0 otherwise, so the tap is always
        // wrong. After the 1500 ms wait nothing has been sent.
        tap(buttons[right == 0 ? 1 : 0]);
        idle(1500);
        settle();
        assertEquals(0, sent().size());
        // The right answer sends exactly one command, and the lamp then shows the new picture's
        // colour.
        tap(buttons[right]);
        idle(1500);
        settle();
        assertEquals(1, sent().size());
        assertEquals(hues[pictureColour(colours)], hue(), 1);
    }

    /** Opens a row's dialog, sets the time (a start row) or keeps the picker's value, and saves. */
    private static void set(int row, int hour, int minute) {
        tap(row);
        Dialog d = ShadowDialog.getLatestDialog();
        // A negative hour leaves the picker at its first value; otherwise hour and minute are set
        // before saving.
        if (hour >= 0) {
            ((TimePicker) d.findViewById(R.id.day_night_start_time)).setHour(hour);
            ((TimePicker) d.findViewById(R.id.day_night_start_time)).setMinute(minute);
        }
        d.findViewById(R.id.save_day_night_change).performClick();
    }

    @Test
    public void dayNightScheduleNeedsItsTimesThenSendsBothFadesAndIsKept() {
        assertTrue(more("DayAndNight") instanceof DayNightFragment);
        tap(R.id.day_switch);
        // The day switch refuses to turn on before its times are set.
        assertEquals("Please input reasonable", ShadowToast.getTextOfLatestToast());
        set(R.id.day_start_time, 18, 30);
        set(R.id.day_durtime, -1, 0); // the picker's first value: 1 minute
        set(R.id.night_start_time, 6, 15);
        set(R.id.night_durtime, -1, 0);
        // 18:30 is shown in 12-hour form.
        assertEquals("06:30 PM", text(R.id.day_start_time_data));
        tap(R.id.day_switch);
        tap(R.id.night_switch);
        tap(R.id.save_day_night);
        idle(300);
        List<String> sent = sent();
        // Sends alternate, twice: an E4 to group FFFF, then an E5 to the lamp.
        assertTrue(sent.get(0).startsWith("E4 -> FFFF") && sent.get(2).startsWith("E4 -> FFFF"));
        // The day entry carries alarm id 0F and 18:30 as 12 1E; the night entry carries id 10 and
        // 6:15 as 06 0F.
        assertEquals(Arrays.asList("E5 -> 0006 [02 0F 92 00 7F 12 1E 00 0F 01]", "E5 -> 0006 [02 10 92 00 7F 06 0F 00 10 01]"),
                Arrays.asList(sent.get(1), sent.get(3)));
        assertTrue(lamp(RGBCCT).alarms.keySet().containsAll(Arrays.asList(0x0F, 0x10)));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // The schedule is also kept in the device store, with sunset hour 18.
        assertEquals(18, MeshManager.getDeviceStore().queryDevices().get(RGBCCT).dayNightBean.sunsetHour);
    }

    private SensorManager sensors;
    private Sensor accelerometer;

    private void sense(float... values) {
        later();
        // The event goes to every listener registered with the shadow sensor manager. settle lets
        // background work finish before the caller checks sent().
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
        settle();
    }

    @Test
    public void shakeSendsANewHueAndDanceSendsTheTiltAsColour() {
        // The accelerometer is added before more opens the page, so it is present whenever the
        // page asks the manager for one.
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        assertTrue(more("Shake") instanceof ShakeDanceFragment);
        sense(0, 0, 9.8f); // at rest
        // A jump to 15 along x after a reading at rest counts as a shake: one command, with a hue
        // between 108 and 252.
        sense(15, 0, 9.8f); // shaken
        assertTrue(sent().size() == 1 && hue() >= 108 && hue() <= 252);
        tap(R.id.btn_dance);
        // The tilt values are a quarter, a half and the whole of 9.8, and the lamp gets 63, 127
        // and 255 as red, green and blue.
        sense(-2.45f, 4.9f, 9.8f);
        assertEquals(Arrays.asList("E2 -> 0006 [09 3F 7F FF 00 00 00 01 07]"), sent());
        assertArrayEquals(new int[]{63, 127, 255, 0, 0}, lamp(RGBCCT).color);
    }

    private void flick(View bulb, int dx, int dy) {
        // Down at (20, 20), a move halfway, then an up at the full offset. The 3000 ms of looper
        // time then runs whatever the throw scheduled.
        touch(bulb, MotionEvent.ACTION_DOWN, 20, 20);
        touch(bulb, MotionEvent.ACTION_MOVE, 20 + dx / 2, 20 + dy / 2);
        touch(bulb, MotionEvent.ACTION_UP, 20 + dx, 20 + dy);
        idle(3000);
        settle();
    }

    @Test
    public void bombThrownAtTheMonkeyScoresAndLightsTheBulbsHueAMissDoesNot() {
        assertTrue(more("Hit eggs") instanceof PinchBombFragment);
        // A throw to the right misses: the timer still reads 30S and nothing is sent.
        flick(v(R.id.deng2), 150, 0);
        assertEquals("30S", text(R.id.rest_time));
        assertEquals(0, sent().size());
        // A throw upward hits: green is sent and the score becomes 1.
        flick(v(R.id.deng2), 0, -150);
        assertEquals(Arrays.asList("E2 -> 0006 [09 00 FF 00 00 00 00 01 07]"), sent());
        assertEquals("1", text(R.id.hits_score));
        back(screen, true);
        // Leaving the page shows the final score in a dialog.
        assertEquals("You hit 1 bombs!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
    }

    @Test
    public void photoColourIsSentEvery80MsWhiteUntilAGalleryPictureIsSampledUnderTheMarker() throws Exception {
        assertTrue(more("Camera color") instanceof TakePhotoFragment);
        idle(200);
        settle(); // the colours are sent from background threads
        List<String> sent = sent();
        // Before any picture, at least two sends are seen in 200 ms, and the latest is white.
        assertTrue(sent.size() >= 2 && sent.get(sent.size() - 1).equals("E2 -> 0006 [09 FF FF FF 00 00 00 00 07]"));
        tap(R.id.pic_pick);
        settle();
        // The pick button asks for a picture with ACTION_GET_CONTENT, expecting a result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB); // red, blue-grey in the middle
        // Columns 10 to 29 and rows 10 to 19 are 0x3366CC and the rest is red, so the centre pixel
        // (20, 15) falls in the blue-grey block.
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, x / 10 % 3 != 0 && y / 10 == 1 ? 0x3366CC : 0xFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri uri = Uri.parse("content://gallery.app/images/7");
        // The PNG bytes are served at the URI that the result then hands to the page as a
        // successful pick.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle(200);
        settle();
        sent = sent();
        // The sampled colour 33 66 CC is sent, and its green, 102, is shown on the page.
        assertEquals("E2 -> 0006 [09 33 66 CC 00 00 00 00 07]", sent.get(sent.size() - 1));
        assertArrayEquals(new int[]{0x33, 0x66, 0xCC, 0, 0}, lamp(RGBCCT).color);
        assertEquals("102", text(R.id.tv_rgb_g));
    }
}
