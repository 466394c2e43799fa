/*
 * Drives the app's sound screens and checks the colour commands they send, with FedVisualizer
 * standing in for the visualiser. The music-page tests go through MusicSetup.musicPageIntent and
 * open(). open() hands in songs and makes PlayMusicService bindable before MoreActivity is built.
 * The older screens are hosted after MusicSetup.start() and colour address 0xFFFF. Sound comes
 * from FedVisualizer.play while music plays and from MusicSetup.tone for the microphone, and each
 * result is read back as the last command in the lamp log.
 */
package com.braralor.meshlamp.music;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braralor.meshlamp.service.MusicPlayService;
import com.braralor.meshlamp.service.PlayMusicService;
import com.braralor.meshlamp.ui.activity.AudioRecordActivity;
import com.braralor.meshlamp.ui.activity.MoreActivity;
import com.braralor.meshlamp.ui.fragment.morefunction.AudioVoiceFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.MusicFragment;
import com.ws.mesh.asled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

import static com.braralor.meshlamp.music.MusicSetup.assertColour;
import static com.braralor.meshlamp.music.MusicSetup.idle;
import static com.braralor.meshlamp.music.MusicSetup.lastColour;
import static com.braralor.meshlamp.music.MusicSetup.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music page reached from a lamp's "more" tab, and the sound screens that nothing starts (they colour 0xFFFF). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicSetup.FedVisualizer.class)
public class SoundScreensTest {
    /**
     * Song rows {path, title, artist, ms}; BLUE is handed in first and is the song the page starts
     * on.
     */
    private static final String[] BLUE = {"/sdcard/Music/b.mp3", "Blue Sky", "Ann", "60000"};
    private static final String[] AMBER = {"/sdcard/Music/a.mp3", "Amber", "Bob", "60000"};
    /**
     * The service the page binds, kept so the tests can see whether it is playing.
     */
    private PlayMusicService service;
    /**
     * Mesh address the page was opened for, taken from the intent; 0 if the extra is missing.
     */
    private int lamp;

    /** The music page for the first lamp, two songs in the media store, the service bound. */
    private MoreActivity open() {
        Intent page = MusicSetup.musicPageIntent();
        lamp = page.getIntExtra("mCurrMeshAddress", 0);
        // Songs and the bindable service are set up after the intent exists but before the
        // activity is built, so MoreActivity finds both when it starts.
        MusicSetup.handInSongs(BLUE, AMBER);
        service = MusicSetup.bindable(PlayMusicService.class);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, page).setup().get();
        // Lets the bind, the song query and the first playback settle.
        idle(500);
        return more;
    }

    private static String text(MoreActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void musicPageListsTheSongsPlaysOneAndTheLampFollowsTheSound() {
        MoreActivity more = open();
        RecyclerView list = (RecyclerView) more.findViewById(R.id.music_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Blue Sky", text(more, R.id.tv_music_name));
        // The first song plays without a tap.
        assertTrue(service.isPlaying());
        MusicSetup.FedVisualizer.play(100);
        int[] loud = lastColour(lamp);
        // Waits past the app's throttle so that the second capture is sent too.
        idle(100);
        MusicSetup.FedVisualizer.play(30);
        // A quieter square wave must give another colour.
        assertFalse(Arrays.equals(loud, lastColour(lamp)));

        more.findViewById(R.id.img_pause).performClick();
        assertFalse(service.isPlaying());
        // Next moves from Blue Sky to Amber and plays again.
        more.findViewById(R.id.img_next).performClick();
        idle(300);
        assertTrue(service.isPlaying());
        assertEquals("Amber", text(more, R.id.tv_music_name));
        more.findViewById(R.id.img_list).performClick();
        // Laid out so the rows have view holders to click.
        MusicSetup.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(300);
        assertEquals("Blue Sky", text(more, R.id.tv_music_name));
    }

    @Test
    public void microphoneModeColoursTheLampWithATone() {
        MoreActivity more = open();
        MusicSetup.tone(200); // mean FFT magnitude 200: level 2.3, too quiet to send
        // Switching to the microphone stops the music.
        more.findViewById(R.id.iv_record).performClick();
        assertFalse(service.isPlaying());
        int sent = log().size();
        idle(200);
        // The quiet tone sent nothing in 200 ms.
        assertEquals(sent, log().size());
        MusicSetup.tone(1000); // level 3.0: hue 36 degrees
        idle(100);
        // Hue 36 degrees: green = 255 * 36 / 60 = 153, so orange.
        assertColour(255, 153, 0, lastColour(lamp));
        MusicSetup.tone(5000); // level 3.7: hue 86 degrees
        idle(100);
        // Hue 86 degrees: red = 255 * (120 - 86) / 60, about 143.
        assertColour(143, 255, 0, lastColour(lamp));

        // Back to music: playback resumes and the microphone sends no more.
        more.findViewById(R.id.img_music).performClick();
        assertTrue(service.isPlaying());
        sent = log().size();
        idle(300);
        assertEquals(sent, log().size());
    }

    @Test
    public void refusingTheMicrophoneClosesThePageUnbound() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, MusicSetup.musicPageIntent()).setup().get();
        String[] asked = shadowOf(more).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        // -1 and 0 are PackageManager's denied and granted results.
        more.onRequestPermissionsResult(100, asked, new int[]{-1, 0}); // microphone denied, storage granted
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(more.getString(R.string.no_recode_permission), shadowOf(tip).getTitle().toString());
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // idle(0) runs the posted work without letting time pass.
        idle(0);
        assertTrue(more.isFinishing());
        // Closing must also drop the service binding.
        assertTrue(shadowOf(more.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void olderMusicScreenPlaysTheSongsColoursAllLampsAndFindsTaggedFiles() throws Exception {
        MusicSetup.start();
        MusicSetup.handInSongs(BLUE, AMBER);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MusicPlayService player = MusicSetup.bindable(MusicPlayService.class);
        // Hosted in a bare activity; the fragment plays the first song with no tap.
        View music = MusicSetup.host(new MusicFragment()).getView();
        idle(300);
        ListView songs = (ListView) music.findViewById(R.id.lst_music);
        assertEquals(2, songs.getAdapter().getCount());
        assertEquals("Blue Sky", player.getMusicInfo(player.getCurrentIndex()).title);
        assertTrue(player.isPlaying());
        MusicSetup.FedVisualizer.play(100);
        // The capture must colour 0xFFFF with something other than white.
        assertFalse(Arrays.equals(new int[]{255, 255, 255}, lastColour(0xFFFF)));

        // Written under external storage with a v2.3 tag, so the title Cloud can come only from
        // the tag.
        File tagged = MusicSetup.mp3(new File(Environment.getExternalStorageDirectory(), "Music/c.mp3"), 3, "Cloud", "Cat");
        try {
            music.findViewById(R.id.add_music_manual).performClick();
            idle(100);
            // The manual search adds it as the third song, index 2.
            assertEquals(3, songs.getAdapter().getCount());
            assertEquals("Cloud", player.getMusicInfo(2).title);
        } finally {
            // Deleted even when an assertion fails.
            tagged.delete();
        }

        MusicSetup.tone(1000);
        // the bar's button (the playing page shows a picture under the same id)
        ((View) music.findViewById(R.id.img_music_play).getParent()).findViewById(R.id.img_music_record).performClick();
        // Recording stops playback.
        assertFalse(player.isPlaying());
        idle(100);
        // The 1000-amplitude tone gives the same orange as on the music page.
        assertColour(255, 153, 0, lastColour(0xFFFF));
    }

    @Test
    public void voiceScreenTurnsTheMicrophoneIntoColours() {
        MusicSetup.start();
        MusicSetup.tone(1000);
        // The fragment listens as soon as it is hosted; no tap is needed.
        MusicSetup.host(new AudioVoiceFragment());
        idle(100);
        assertColour(255, 153, 0, lastColour(0xFFFF));
    }

    @Test
    public void recorderScreenColoursTheLampsWhileRecording() throws Exception {
        MusicSetup.start();
        MusicSetup.tone(1000);
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
        int sent = log().size();
        recorder.findViewById(R.id.start_record).performClick();
        // Polls up to 60 times 50 ms, three seconds, for the first command the recording sends.
        for (int i = 0; i < 60 && log().size() == sent; i++) {
            Thread.sleep(50);
        }
        recorder.findViewById(R.id.stop_record).performClick();
        // Gives the recording time to stop before the log is read.
        Thread.sleep(300);
        assertFalse(Arrays.equals(new int[]{255, 255, 255}, lastColour(0xFFFF)));
    }
}
