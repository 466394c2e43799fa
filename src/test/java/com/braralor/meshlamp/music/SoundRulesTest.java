/*
 * Checks the rules behind the sound screens directly on their classes. DbToRgbMapper gets fixed
 * levels, and the four FFT copies get an 8-point cosine. The tag reader gets ID3 files written by
 * MusicSetup.mp3 or by hand into a temporary folder. Only the search test goes through
 * MusicSetup's media store, with MusicPlayService.search.
 */
package com.braralor.meshlamp.music;

import com.braralor.meshlamp.service.MusicPlayService;
import com.braralor.meshlamp.ui.activity.AudioRecordActivity;
import com.braralor.meshlamp.ui.fragment.morefunction.AudioVoiceFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.MusicFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.NewMusicFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.Complex;
import unnamed.DbToRgbMapper;
import unnamed.HsbColorConverter;
import unnamed.MusicTagReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The rules under the sound screens: dB to colour, the FFTs, ID3 tags, the song search and its order. */
@RunWith(RobolectricTestRunner.class)
public class SoundRulesTest {
    /**
     * A fresh folder for each test, removed afterwards, holds the written mp3 files.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static void assertRgb(int r, int g, int b, HsbColorConverter.HsbColorBuilder c) {
        MusicSetup.assertColour(r, g, b, new int[]{c.getRed(), c.getGreen(), c.getBlue()});
    }

    /**
     * The period is 5 levels: 0 and 5 both give cyan and 2.5 and 7.5 both give red, so red and
     * cyan lie half a period apart.
     */
    @Test
    public void levelsGoOnceRoundTheHuesEveryFiveFromRedAtTwoAndAHalf() {
        DbToRgbMapper mapper = new DbToRgbMapper();
        assertRgb(255, 0, 0, mapper.map(2.5));
        assertRgb(0, 255, 255, mapper.map(5));
        assertRgb(255, 0, 0, mapper.map(7.5));
        assertRgb(0, 255, 255, mapper.map(0));
        // Levels that are not finite all fall back to red.
        for (double odd : new double[]{Double.NaN, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY}) {
            assertRgb(255, 0, 0, mapper.map(odd)); // silence gives log10(0) = -Infinity
        }
    }

    private static Complex[] cosine() {
        Complex[] x = new Complex[8];
        // One full cycle over 8 points with amplitude 100.
        for (int n = 0; n < 8; n++) x[n] = new Complex(100 * Math.cos(2 * Math.PI * n / 8));
        return x;
    }

    private static void assertSpectrum(Complex[] y) {
        // A real cosine splits into bins 1 and 7, each N * A / 2 = 8 * 100 / 2 = 400; the other
        // six bins stay at 0 within 1.
        for (int k = 0; k < 8; k++) assertEquals("bin " + k, k == 1 || k == 7 ? 400 : 0, y[k].magnitude(), 1);
    }

    @Test
    public void theFourFftsAgreeOnACosineAndNeedPowersOfTwo() {
        // Two copies return a new array; the other two transform the array in place and take its
        // length.
        assertSpectrum(NewMusicFragment.RecordManager.fft(cosine()));
        assertSpectrum(MusicFragment.RecordManager.fft(cosine()));
        Complex[] x = cosine();
        AudioVoiceFragment.RecordManager.fft(x, 8);
        assertSpectrum(x);
        x = cosine();
        AudioRecordActivity.fft(x, 8);
        assertSpectrum(x);
        try {
            // Six is no power of two, so this call must throw.
            MusicFragment.RecordManager.fft(new Complex[6]);
            fail("6 points");
        } catch (RuntimeException expected) {
        }
        // Rounds down: 200 gives 128, not 256; 0 stays 0 and a power of two is kept.
        assertEquals(128, MusicFragment.RecordManager.alignToPowerOfTwo(200));
        assertEquals(0, MusicFragment.RecordManager.alignToPowerOfTwo(0));
        assertEquals(256, AudioVoiceFragment.RecordManager.toPowerOfTwo(256));
    }

    @Test
    public void tagsComeFromId3v2FramesElseTheId3v1Tail() throws Exception {
        StringBuilder longTitle = new StringBuilder();
        for (int i = 0; i < 200; i++) longTitle.append('x'); // a frame size of 201, 0x0149 in sync-safe bytes
        // A v2.3 tag with a Latin-1 title, and a v2.4 tag whose UTF-8 title is over 127 bytes, so
        // its sync-safe size needs two bytes.
        MusicTagReader.TagInfo v3 = MusicTagReader.read(MusicSetup.mp3(dir.newFile("a.mp3"), 3, "Blue Sky", "Ann").getPath());
        MusicTagReader.TagInfo v4 = MusicTagReader.read(MusicSetup.mp3(dir.newFile("b.mp3"), 4, longTitle + "é", "Bøb").getPath());
        // toString puts the artist first, as "artist - title".
        assertEquals("Ann - Blue Sky", v3.toString());
        assertEquals("Bøb - " + longTitle + "é", v4.toString());

        byte[] v1 = new byte[300];
        // The ID3v1 tail is the last 128 bytes: "TAG" at 300 - 128 = 172, the title from 175 and
        // the artist 30 bytes later, at 205.
        System.arraycopy("TAGAmber".getBytes("ISO-8859-1"), 0, v1, 172, 8);
        System.arraycopy("Cat".getBytes("ISO-8859-1"), 0, v1, 205, 3);
        File old = dir.newFile("c.mp3");
        Files.write(old.toPath(), v1);
        assertEquals("Cat - Amber", MusicTagReader.read(old.getPath()).toString());
        // A missing file gives null instead of an exception.
        assertNull(MusicTagReader.read(new File(dir.getRoot(), "none.mp3").getPath()));
    }

    @Test
    public void searchKeepsSongsOverTenSecondsOnceEachSortedByArtistAndTitleIgnoringCase() {
        // Five entries: two with the same path and a clip of exactly 10000 ms.
        MusicSetup.handInSongs(new String[]{"/m/3.mp3", "beta", "Ann", "60000"}, new String[]{"/m/2.mp3", "Zed", "Bob", "60000"},
                new String[]{"/m/1.mp3", "Alpha", "ann", "60000"}, new String[]{"/m/1.mp3", "Alpha", "ann", "60000"},
                new String[]{"/m/4.mp3", "Clip", "Abe", "10000"});
        // Created directly, not bound; search() reads the shared media store.
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class).create().get();
        service.search();
        List<String> order = new ArrayList<>();
        for (int i = 0; i < service.getMusicCount(); i++) order.add(service.getMusicInfo(i).path);
        // Both of Ann's songs come first, by title (Alpha before beta whatever the case), then
        // Bob's; the 10000 ms clip is gone, so exactly ten seconds is too short.
        assertEquals("[/m/1.mp3, /m/3.mp3, /m/2.mp3]", order.toString());
        // "Ann" and "ann" sort apart if SortKeyCache hands out one list, which the sort clears after each use
    }
}
