/*
 * Fakes the Android pieces the music tests rely on and drives the app to its music page.
 * handInSongs fills the shared songs table that the MediaStore provider serves and registers each
 * path's duration with the media player shadow, while bindable makes the app's bind calls return a
 * service created here. FedVisualizer and tone feed the visualiser and the microphone fixed
 * waveforms. idle is the common clock step: real sleep, then looper time, then Background.settle.
 * The commands the lamps receive are read back from TelinkLightService's log by log, lastColour
 * and assertColour.
 */
package com.braralor.meshlamp.music;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braralor.meshlamp.Background;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.ContentActivity;
import com.braralor.meshlamp.views.CustomClickImageView;
import com.telink.bluetooth.light.LightService;
import com.ws.mesh.asled.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Android's part for the music tests: the media store, bound services, microphone and visualiser. */
final class MusicSetup {
    /**
     * Shared by the provider and every query it answers; handInSongs replaces it, and until then
     * queries return no rows.
     */
    static String[][] songs = {};

    /** The media store: songs {path, title, artist, ms} on external storage, none internal. */
    public static class MediaStore extends ContentProvider {
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            // Rows come only when the URI's first path segment is "external", so the internal
            // store always answers with an empty cursor. Values are placed by position and match
            // only a projection of seven columns in this order: 1-based id, artist, title, path
            // twice, duration, then an empty string.
            for (int i = 0; uri.getPathSegments().get(0).equals("external") && i < songs.length; i++) {
                c.addRow(new Object[]{i + 1, songs[i][2], songs[i][1], songs[i][0], songs[i][0], songs[i][3], ""});
            }
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The visualiser with a phone's capture sizes; play() hands it a waveform. */
    @Implements(Visualizer.class)
    public static class FedVisualizer extends ShadowVisualizer {
        static FedVisualizer last;

        /**
         * Reports capture sizes from 128 to 1024, so the app picks its size from a range like a
         * device's.
         */
        @Implementation protected static int[] getCaptureSizeRange() { return new int[]{128, 1024}; }

        @Override @Implementation
        protected int setDataCaptureListener(Visualizer.OnDataCaptureListener l, int rate, boolean wave, boolean fft) {
            // Remembers the visualiser the app registered on so play() can reach it; before any
            // registration last is null and play() fails.
            last = this;
            return super.setDataCaptureListener(l, rate, wave, fft);
        }

        /** One capture of a square wave. */
        static void play(final int amplitude) {
            last.setSource(new VisualizerSource() {
                @Override public int getWaveForm(byte[] w) {
                    // Square wave with a period of 20 samples: 10 at +amplitude, then 10 at
                    // -amplitude. The byte cast keeps only -128..127 intact, so 100 stays 100 but
                    // 200 would become -56.
                    for (int i = 0; i < w.length; i++) w[i] = (byte) (i % 20 < 10 ? amplitude : -amplitude);
                    return 0;
                }
            });
            // Hands one waveform capture to the listener the app registered.
            last.triggerDataCapture();
        }
    }

    /** The microphone hears a 1 kHz tone (8 kHz sampling) of the given amplitude. */
    static void tone(final int amplitude) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across reads so that consecutive buffers continue one sine; each
            // tone() call starts a new source at t = 0.
            int t;
            @Override public int readInShortArray(short[] b, int off, int n, boolean blocking) {
                // Eight samples per cycle, which at 8 kHz is 1 kHz; t = 2 gives amplitude *
                // sin(pi/2) = amplitude.
                for (int i = 0; i < n; i++, t++) b[off + i] = (short) (amplitude * Math.sin(2 * Math.PI * t / 8));
                return n;
            }
        });
    }

    /** Starts the app with the launcher's location permission granted; returns MainActivity. */
    static Activity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        return StartApp.run("music");
    }

    /** Songs {path, title, artist, ms} in the media store and the player; the music permissions granted. */
    static void handInSongs(String[]... list) {
        // Only this call grants the microphone and storage permissions, so a test that skips it
        // meets the app without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE");
        songs = list;
        for (String[] s : list) {
            // The player shadow needs a duration for each path, parsed from the ms field; a
            // non-numeric field throws NumberFormatException.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s[0]), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(s[3]), 0));
        }
        // Registers the provider under the authority "media" so the app's media store queries
        // reach it.
        Robolectric.setupContentProvider(MediaStore.class, "media");
    }

    /** Creates the service when the app binds it. */
    static <S extends android.app.Service> S bindable(Class<S> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        S service = Robolectric.buildService(type, intent).create().get();
        // Must run before the app binds: only binds whose intent matches this one receive this
        // service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        return service;
    }

    /**
     * Lets ms pass on the looper and the wall clock (the app's throttles read System.currentTimeMillis), then waits for
     * what the app handed to background threads meanwhile.
     */
    static void idle(long ms) {
        try {
            // Sleeps first so that wall-clock throttles have expired by the time the looper runs
            // the posted work.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        // Then waits for the work that the looper steps handed to background threads.
        Background.settle();
    }

    /** From the start: long press on the first lamp tile, the "more" tab, the music tile; returns MoreActivity's intent. */
    static Intent musicPageIntent() {
        Activity main = start();
        long now = SystemClock.uptimeMillis();
        // Sends only ACTION_DOWN, and the idle below lets the long press fire. The first
        // CustomClickImageView found in the laid-out window is taken as the first lamp's tile.
        find(layout(main.getWindow().getDecorView())).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1000);
        Activity content = Robolectric.buildActivity(ContentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        content.findViewById(R.id.more_tab).performClick();
        idle(100);
        // RecyclerView makes view holders only on layout, so it is laid out before position 2, the
        // music tile, is read.
        RecyclerView tiles = (RecyclerView) layout(content.findViewById(R.id.more_function_list));
        tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.breath_img).performClick();
        // Returned without starting MoreActivity, so tests can hand in songs and services before
        // building it.
        return shadowOf(content).getNextStartedActivity();
    }

    /**
     * Depth-first: checks the children before the view itself and returns the first
     * CustomClickImageView, or null.
     */
    private static View find(View root) {
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i));
            if (v != null) return v;
        }
        return root instanceof CustomClickImageView ? root : null;
    }

    static <F extends Fragment> F host(F fragment) {
        // A plain AppCompatActivity holds the fragment in android.R.id.content; commitNow makes
        // the fragment's view exist when this returns.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        layout(activity.getWindow().getDecorView());
        return fragment;
    }

    static View layout(View view) {
        // Three rounds of measure, layout and idle at 1080 x 1920, so views that posted work adds
        // after one layout are measured in the next; each round also sleeps 50 ms through idle().
        for (int i = 0; i < 3; i++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
            idle(50);
        }
        return view;
    }

    /** An mp3 with an ID3v2.3 or 2.4 tag: title in Latin-1 (2.3) or UTF-8 (2.4), artist in UTF-16. */
    static File mp3(File file, int v, String title, String artist) throws IOException {
        // Title in Latin-1 for v3 or UTF-8 for v4; the artist uses Java's UTF-16, which starts
        // with a byte-order mark. Example: "Blue Sky" is 8 bytes and "Ann" is 2 + 6 = 8.
        byte[] t = title.getBytes(v == 4 ? "UTF-8" : "ISO-8859-1"), a = artist.getBytes("UTF-16");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("ID3");
        out.write(new byte[]{(byte) v, 0, 0});
        // The tag size leaves out the 10-byte header and the padding. The 22 is two 10-byte frame
        // headers plus two encoding bytes, so the example gives 8 + 8 + 22 = 38.
        out.writeInt(syncSafe(t.length + a.length + 22));
        out.writeBytes("TIT2");
        // The frame size counts the encoding byte plus the text; v4 writes it sync-safe, v3 as a
        // plain int.
        out.writeInt(v == 4 ? syncSafe(t.length + 1) : t.length + 1);
        // Two flag bytes, then encoding 3 (UTF-8) for v4 or 0 (Latin-1) for v3.
        out.write(new byte[]{0, 0, (byte) (v == 4 ? 3 : 0)});
        out.write(t);
        out.writeBytes("TPE1");
        out.writeInt(a.length + 1);
        // Encoding 1 marks UTF-16 with a byte-order mark.
        out.write(new byte[]{0, 0, 1});
        out.write(a);
        // Zero padding after the frames, not counted in the tag size.
        out.write(new byte[256]);
        // Creates missing folders, so a path such as Music/c.mp3 under external storage can be
        // written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes.toByteArray());
        return file;
    }

    private static int syncSafe(int n) {
        // Spreads n over four bytes of 7 bits each, with every top bit clear; 201 = 1 * 128 + 73
        // gives 0x00000149. Values of 2^28 or more lose their high bits.
        return (n >> 21 & 0x7F) << 24 | (n >> 14 & 0x7F) << 16 | (n >> 7 & 0x7F) << 8 | (n & 0x7F);
    }

    static List<LightService.Command> log() {
        // Entries build up during a test, so callers compare sizes or read the last entry.
        return TelinkLightService.Instance().getLog();
    }

    static void assertColour(int r, int g, int b, int[] rgb) {
        // Each channel may be off by 2, which allows small rounding differences.
        assertEquals(r, rgb[0], 2);
        assertEquals(g, rgb[1], 2);
        assertEquals(b, rgb[2], 2);
    }

    /** The last command is E2 [9, R, G, B, 0, 0, 0, 1, 7] to the address; returns R, G, B. */
    static int[] lastColour(int address) {
        // An empty log makes get(-1) throw IndexOutOfBoundsException.
        LightService.Command c = log().get(log().size() - 1);
        // Opcode and address are packed into one int so that a mismatch reports both at once.
        assertEquals(0xE2 << 16 | address, c.opcode << 16 | c.address);
        byte[] p = c.params;
        assertEquals("9 0 0 0 1 7", p[0] + " " + p[4] + " " + p[5] + " " + p[6] + " " + p[7] + " " + p[8]);
        // Java bytes are signed, so & 0xFF gives 0..255.
        return new int[]{p[1] & 0xFF, p[2] & 0xFF, p[3] & 0xFF};
    }
}
