/*
 * Plays a list of local audio files through one MediaPlayer and turns the playing sound into lamp
 * colours. Playback runs through play, which resets and prepares the player. The prepared listener
 * then starts the track, and the completion listener moves on with playNext, which picks an index
 * from the loop mode kept in MeshManager's config. A Visualizer on the player's audio session
 * passes throttled waveform frames to captureListener, which reduces them to coarse level values;
 * musicFFTListener averages these, sends a matching colour over the mesh and reports the level to
 * the MusicPlayListener. The search methods gather entries from the media content provider and
 * from file walks into searchList, and SortAndUniqueList merges them with the current list, drops
 * repeated paths, sorts the result and swaps it in as musicList.
 */
package com.braralor.meshlamp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;

import com.braralor.meshlamp.ui.fragment.morefunction.MusicFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppUtils;
import unnamed.HsbColorConverter;
import unnamed.MeshCommandSender;
import unnamed.DbToRgbMapper;
import unnamed.SortKeyCache;
import unnamed.MusicInfo;
import unnamed.MusicTagReader;
import unnamed.MeshManager;
import unnamed.TaskScheduler;

public class MusicPlayService extends Service {
    private static final String TAG = MusicPlayService.class.getSimpleName();

    /**
     * Clients that bind call getService on this binder to reach the running instance directly;
     * onBind returns the single binder made in onCreate.
     */
    public class ServiceBinder extends Binder {
        public MusicPlayService getService() {
            return MusicPlayService.this;
        }
    }

    private ServiceBinder binder;

    /**
     * Extensions handed to the file walks; searchFileImp builds entries only for ".mp3" matches,
     * so files with the other endings match but add nothing.
     */
    public static final String[] searchMusicExts = {".mp3", ".wma", ".ogg", ".acc"};

    /**
     * Callback base with empty bodies, so a listener overrides only the events it needs;
     * setMusicPlayListener substitutes a fresh instance for null, which lets most call sites
     * invoke it without a check.
     */
    public static class MusicPlayListener {
        public void onPlayModeChanged(int oldMode, int newMode) {
        }

        public void onAudioLevel(double scale) {
        }

        public void onListSorted() {
        }

        public void onPause() {
        }

        public void onResume() {

        }

        public void onCompletion2() {

        }

        public void onTrackStart(MusicInfo data) {

        }
    }

    /**
     * Stays -1 until play accepts a valid index; it indexes musicList and is not remapped when
     * SortAndUniqueList replaces that list.
     */
    private int currentIndex = -1;
    private List<MusicInfo> musicList = new LinkedList<MusicInfo>();
    /**
     * Scratch list that search results pile up in; SortAndUniqueList hands it over as the new
     * musicList and starts a fresh one.
     */
    private List<MusicInfo> searchList = new LinkedList<MusicInfo>();

    private MediaPlayer player;
    private Equalizer equalizer;
    private Visualizer visualizer;
    private MusicPlayListener musicPlayListener = new MusicPlayListener();

    /**
     * The entry whose playing flag was last set, so onPrepared can clear it before flagging the
     * newly prepared track.
     */
    private MusicInfo lastSongData = null;

    public interface IAudioRecordDataListener {
        public void onAudioRecordData(ArrayList<int[]> fftDatas);
    }

    public interface IMusicFFTListener {
        public void onFftData(float[] waveform, final int[] fft);
    }

    /**
     * Default consumer of the level values: it averages them, sends the matching colour to the
     * lamp, posts the average to the play listener and logs a frame rate about once a second.
     * frameCount and lastReportTime persist across calls, and setMusicFFTListener replaces this
     * whole object.
     */
    private IMusicFFTListener musicFFTListener = new IMusicFFTListener() {

        public unnamed.DbToRgbMapper mapper = new DbToRgbMapper();
        public int frameCount = 0;
        public long lastReportTime = 0;


        @Override
        public void onFftData(float[] waveform, final int[] fft) {
            Log.i(TAG, "Music Recorder new data:" + fft);

            // Mean of the level values, e.g. {20, 30, 40} gives 30.0.
            double sum = 0;
            for (int x : fft) {
                sum += x;
            }
            sum /= fft.length;

            final double average = sum;

            final HsbColorConverter.HsbColorBuilder builder = mapper.map(average);
            // Sent on the calling capture thread for every frame that got past the throttle, to
            // whatever address colourAddress returns at that moment.
            MeshCommandSender.sendRgbCommand(colourAddress(), (byte) 226, builder);

            Log.i(TAG, "DB -> RGB: " + average + " -> " + builder);


            // The listener call is posted through TaskScheduler instead of being made here;
            // average and builder are final so the Runnable can capture them.
            TaskScheduler.getInstance().execute(new Runnable() {
                public void run() {
                    if (musicPlayListener != null) {
                        musicPlayListener.onAudioLevel(average);
                    }
                    Log.i(TAG, "DB -> RGB: " + average + " -> " + builder);

                }
            });


            frameCount++;
            long currTime = System.currentTimeMillis();
            // lastReportTime starts at 0, so the first frame always logs; after that each log
            // covers a window of more than 1000 ms, and the count then restarts.
            if (currTime - lastReportTime > 1000) {
                Log.i("MUSIC", "count:" + frameCount + ", time:" + (currTime - lastReportTime));
                lastReportTime = currTime;
                frameCount = 0;
            }
        }
    };

    /**
     * Registered in onCreate for both waveform and FFT captures, but only the waveform callback
     * does any work.
     */
    public Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {

        // tryPass decides which waveform frames reach processSamples; frames it rejects are
        // dropped.
        public AppUtils.Throttle smoother = new AppUtils.Throttle(80);

        // Receives waveform bytes despite the parameter name. Each level value comes from bytes
        // 10·i and 10·i + 1, and buffer gets four floats per value: 40·i, 10, 40·i and 20 − 2·db.
        // buffer is reused between frames, so a listener that wants to keep it must copy it.
        public void processSamples(byte[] fft) {
            // Step through the level array for long frames, e.g. 1024 bytes give 1024/256 = 4, so
            // only every fourth entry is computed and the rest stay 0; frames of 256 bytes or
            // fewer fill every entry.
            int skipQuantity = fft.length > 256 ? fft.length / 256 : 1;
            // Only grows; a shorter frame reuses the larger array and leaves the tail from earlier
            // frames in place.
            if (buffer == null || buffer.length < fft.length * 4) {
                buffer = new float[fft.length * 4];
            }
            // One slot per ten bytes, e.g. 1024 bytes give 102 slots, and the highest index read,
            // 10·101 + 1 = 1011, stays inside the frame.
            int[] db = new int[fft.length / 10];
            for (int i = 0; i < db.length; i += skipQuantity) {
                buffer[i * 4 + 0] = i * 4 * 10;
                buffer[i * 4 + 2] = i * 4 * 10;
                // Ten times log10 of the squared sum of the pair, e.g. bytes 3 and 4 give 9 + 16 =
                // 25, log10 25 ≈ 1.40, so 13; the line below then stores 10 − (26 − 10) = −6.
                db[i] = (int) (Math.log10(fft[10 * i] * fft[10 * i] + fft[10 * i + 1] * fft[10 * i + 1]) * 10);
                buffer[i * 4 + 1] = 10;
                buffer[i * 4 + 3] = 10 - (2 * db[i] - 10);
            }
            if (musicFFTListener != null) {
                musicFFTListener.onFftData(buffer, db);
            }
        }

        public float[] buffer = null;

        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
            if (smoother.tryPass()) {
                processSamples(waveform);
            }
        }

        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        }
    };

    /**
     * Feeds a directory tree to the platform media scanner. searchWithScanner sets scanPath and
     * scanMimeType and connects, and onMediaScannerConnected then walks the tree, requesting one
     * scan per file and counting the requests in pendingScanCount. Each onScanCompleted decrements
     * the count, and the one that brings it to zero reloads the list through search() and
     * disconnects.
     */
    public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

        public String scanPath = "";
        public String scanMimeType = "";


        public AtomicInteger pendingScanCount = new AtomicInteger(0);


        /**
         * Depth-first walk in which an unreadable directory yields a null listing and is skipped;
         * every non-directory is requested whatever its extension, all with the one MIME type set
         * for the walk.
         */
        public final void scanRecursive(File parent) {
            if (parent.isDirectory()) {
                File[] files = parent.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        scanRecursive(files[i]);
                    }
                }
            } else {
                Log.d(TAG, "Checking file: " + parent + ", " + pendingScanCount.get());

                // Counted before the request so that the decrement in onScanCompleted always has a
                // matching increment.
                pendingScanCount.incrementAndGet();
                scanner.scanFile(parent.getAbsolutePath(), scanMimeType);
            }
        }

        @Override
        public void onMediaScannerConnected() {
            Log.i(TAG, "Media scanner connected and ready for scan(" + scanMimeType + ") in path: " + scanPath);

            // Reset so counts from an earlier walk do not carry over.
            pendingScanCount.set(0);
            scanRecursive(new File(scanPath));

            // Cleared once the walk has issued its requests, so a later walk needs
            // searchWithScanner to set them again.
            scanPath = "";
            scanMimeType = "";
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Cleared on each completion, so the search() that runs at the end starts from an
            // empty scratch list.
            searchList.clear();
            Log.i(TAG, "scanded file: " + path + "(" + uri + "), " + pendingScanCount.get());

            if (pendingScanCount.decrementAndGet() == 0) {
                Log.i(TAG, "All file scan succ");

                search();
                scanner.disconnect();
            }
        }
    }

    private MediaScanClient scanClient = new MediaScanClient();
    /**
     * Built in a field initializer with this service as the context; connect is called only from
     * searchWithScanner.
     */
    private MediaScannerConnection scanner = new MediaScannerConnection(this, scanClient);


    final private boolean usingScanner = false;


    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before any client binds, since onBind returns this field.
        binder = new ServiceBinder();
        player = new MediaPlayer();
        // Holds a partial wake lock while playing so the CPU keeps running with the screen off;
        // this requires the WAKE_LOCK permission.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // At the end of a track: notify the listener, stop capture between tracks and continue
        // through playNext, which in loop mode 1 replays the same track.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                musicPlayListener.onCompletion2();
                if (visualizer != null)
                    visualizer.setEnabled(false);
                playNext();
            }
        });

        // Runs once the player reports it is prepared: moves the playing flag from the previous
        // entry to the current one, turns capture back on, starts playback and reports the track.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                if (lastSongData != null) {
                    lastSongData.playing = false;
                }

                lastSongData = getMusicInfo(currentIndex);

                if (lastSongData != null) {
                    lastSongData.playing = true;
                }

                if (visualizer != null)
                    visualizer.setEnabled(true);
                mp.start();

                if (musicPlayListener != null)
                    musicPlayListener.onTrackStart(musicList.get(currentIndex));
            }

        });
        // Effects attach to the player's audio session; a failure part-way leaves equalizer or
        // visualizer null or only partly set up, which is why each later use checks visualizer for
        // null first.
        try {
            equalizer = new Equalizer(0, player.getAudioSessionId());
            equalizer.setEnabled(true);

            visualizer = new Visualizer(player.getAudioSessionId());
            int[] captureSizeRange = Visualizer.getCaptureSizeRange();
            // Picks the largest capture size the device allows, element 1 of the range; with no
            // range the default size stays.
            if (captureSizeRange != null)
                visualizer.setCaptureSize(captureSizeRange[1]);

            // Half the highest capture rate the platform allows, with both waveform and FFT
            // delivery requested.
            visualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate() / 2, true, true);
        } catch (Throwable t) {
            // Audio effects are optional; playback works without them
        }
        // The receiver registers itself in its constructor, so the service listens from creation
        // on, and onDestroy unregisters it.
        autoStopWhenPluged = new MusicIntentReceiver(this);
    }


    /**
     * Pauses playback when the system broadcasts that audio is becoming noisy, as it does when
     * output is about to switch to the speaker, such as on a headphone unplug. An instance made
     * with the no-argument constructor has no service, registers nothing and ignores broadcasts.
     */
    public static class MusicIntentReceiver extends BroadcastReceiver {

        public MusicPlayService service = null;

        public MusicIntentReceiver() {

        }

        public void unregister() {
            if (service != null)
                service.unregisterReceiver(this);
        }

        public MusicIntentReceiver(MusicPlayService service) {
            this.service = service;
            if (this.service != null) {
                IntentFilter intentFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
                this.service.registerReceiver(this, intentFilter);
            }
        }

        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals("android.media.AUDIO_BECOMING_NOISY")) {
                if (service != null) {
                    // playOrPause(false) returns at once if playback is already paused.
                    service.playOrPause(false);
                }
            }
        }
    }

    private MusicIntentReceiver autoStopWhenPluged;


    @Override
    public void onDestroy() {
        // The receiver goes first, and the effects are released before the player whose audio
        // session they were created on.
        autoStopWhenPluged.unregister();
        if (equalizer != null)
            equalizer.release();
        if (visualizer != null)
            visualizer.release();
        player.release();
        super.onDestroy();
    }


    /**
     * Appends without checking for duplicates or order; the next SortAndUniqueList merges these
     * entries with fresh search results.
     */
    public void addMusicList(List<MusicInfo> datas) {
        musicList.addAll(datas);
    }

    public int duration() {
        if (player != null) {
            return player.getDuration();
        } else {
            return 0;
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getMusicCount() {
        return musicList.size();
    }

    public MusicInfo getMusicInfo(int index) {
        if (index >= 0 && index < musicList.size()) {
            return musicList.get(index);
        }
        return null;
    }

    public int getMusicPlayMode() {
        // Kept in MeshManager's shared config rather than in the service, so each next or previous
        // choice reads the current value.
        return MeshManager.getInstance().config.musicLoopMode;
    }

    public int getProgress() {
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    /**
     * Returns -1 for an empty list. Mode 0 steps forward with wrap-around, e.g. index 4 of 5 gives
     * 0 and -1 gives 0; mode 1 repeats currentIndex; mode 2 picks a random index; any other mode
     * keeps currentIndex.
     */
    private int getNextIdx() {
        int index = -1;
        if (musicList != null && musicList.size() > 0) {
            index = currentIndex;

            switch (MeshManager.getInstance().config.musicLoopMode) {
                case 0: {
                    index = (currentIndex + 1) % musicList.size();
                    break;
                }
                case 1: {
                    index = currentIndex;
                    break;
                }
                case 2: {
                    // Math.random() is below 1, so the product fits a non-negative int and the
                    // remainder falls between 0 and size − 1; the same track can come up again.
                    index = (int) (Math.random() * Integer.MAX_VALUE) % musicList.size();
                    break;
                }
            }
        }
        return index;
    }

    private int getPreIdx() {
        int index = -1;
        if (musicList != null && musicList.size() > 0) {
            index = currentIndex;

            switch (MeshManager.getInstance().config.musicLoopMode) {
                case 0: {
                    // Adding size keeps the remainder non-negative, e.g. index 0 of 5 gives 4 and
                    // -1 of 5 gives 3.
                    index = (currentIndex - 1 + musicList.size()) % musicList.size();
                    break;
                }
                case 1: {
                    index = currentIndex;
                    break;
                }
                case 2: {
                    index = (int) (Math.random() * Integer.MAX_VALUE) % musicList.size();
                    break;
                }
            }
        }
        return index;
    }

    /**
     * An invalid index, including -1 from an empty list, is ignored and the current track plays
     * on. A valid one becomes currentIndex before loading, so currentIndex moves even if loading
     * then fails.
     */
    public void play(int index) {
        if (musicList != null && index >= 0 && index < musicList.size()) {
            currentIndex = index;
            player.stop();
            initPalyerData();
        }
    }

    /**
     * reset returns the player to its idle state so setDataSource is allowed again. prepare blocks
     * the caller until the file is ready, and any failure, such as an unreadable path, is
     * swallowed and leaves nothing playing.
     */
    private void initPalyerData() {
        player.reset();
        try {
            Log.d(TAG, "new buffer music info(" + currentIndex + ")：  " + musicList.get(currentIndex));

            player.setDataSource(musicList.get(currentIndex).path);
            player.prepare();
        } catch (Throwable localIOException) {
        }
    }

    public void playNext() {
        play(getNextIdx());
    }

    /**
     * true resumes or begins playback and false pauses; a request that matches the current state
     * does nothing.
     */
    public void playOrPause(boolean start) {
        if (player != null) {
            if (isPlaying() == start) {
                return;
            }
            if (start == false) {
                player.pause();

                if (visualizer != null)
                    visualizer.setEnabled(false);
                musicPlayListener.onPause();
            } else {
                boolean hasMusic = false;

                // Resumes only when a track is selected and has already advanced; otherwise
                // playNext loads one, e.g. index 0 in mode 0 when nothing was selected yet.
                if (player.getCurrentPosition() > 0 && getCurrentIndex() >= 0) {
                    hasMusic = true;
                }

                if (hasMusic) {
                    player.start();

                    if (visualizer != null)
                        visualizer.setEnabled(true);
                    musicPlayListener.onResume();
                } else {
                    playNext();
                }
            }
        }
    }

    public void playPrevious() {
        play(getPreIdx());
    }

    /**
     * Returns the same value as getProgress.
     */
    public int progress() {
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Static, so the full external-storage walk in search() happens at most once while the class
     * stays loaded, across service instances; it is set before that walk starts.
     */
    private static boolean searchedExternalStorage = false;
    /**
     * Set while a search runs; a second search call in the meantime only logs and returns.
     */
    public AtomicBoolean isSearching = new AtomicBoolean(false);

    @SuppressWarnings("unused")
    public void search(String path) {
        search(path, searchMusicExts);
    }


    /**
     * Returns how many entries this file added. Only ".mp3" matches are read for tags: a null tag
     * result adds nothing, and a tag with no artist ends the check with the count so far. With
     * searchMusicExts a path ends with at most one filter, so the result is 0 or 1.
     */
    private final int searchFileImp(File f, String[] filters) {
        String filePath = f.getAbsolutePath();

        int searchCount = 0;

        for (int i = 0; i < filters.length; i++) {
            if (filePath.endsWith(filters[i]) == false) {
                continue;
            }

            if (filters[i].equals(".mp3")) {
                MusicTagReader.TagInfo id3tag = MusicTagReader.read(filePath);

                Log.d(TAG, "Find new music:  " + id3tag);

                if (id3tag != null) {
                    MusicInfo data = new MusicInfo();
                    data.path = filePath;
                    data.title = id3tag.title;
                    data.artist = id3tag.artist;
                    if (data.artist == null || data.artist.isEmpty()) {
                        return searchCount;
                    }
                    searchList.add(data);
                    searchCount++;
                }
            }
        }

        return searchCount;

    }

    /**
     * Counts entries from files directly inside dir, or from dir itself when it is a file.
     * Subdirectory counts are not added, so each directory is judged by its own files, and any
     * directory that yields at least one is recorded in the config's userScanDir for later
     * non-recursive searches.
     */
    private final int searchImp(File dir, String[] filters, boolean recursive) {
        int searchCount = 0;

        // Null inputs or an empty filter array give 0 without touching the file system.
        if (dir == null || filters == null || filters.length == 0) {
            return searchCount;
        }

        if (dir.isDirectory()) {
            File[] fs = dir.listFiles();

            if (fs != null) {
                for (int i = 0; i < fs.length; i++) {
                    if (fs[i].isDirectory()) {
                        if (recursive) {
                            searchImp(fs[i], filters, recursive);
                        }
                        continue;
                    }

                    searchCount += searchFileImp(fs[i], filters);
                }
            }
            
    		if (searchCount > 0) {
    			Log.i(TAG, "Find a dir contains music and saved: " + dir.getAbsolutePath());
    			
    			MeshManager.getInstance().config.userScanDir.add(dir.getAbsolutePath());
    		}
        } else {
            searchCount += searchFileImp(dir, filters);
        }

        return searchCount;
    }

    public final void clearUserScanDir() {
    }

    /**
     * Sets the walk target and connects; the walk itself starts in onMediaScannerConnected, so
     * when already connected nothing starts a new one.
     */
    @SuppressWarnings("unused")
    private void searchWithScanner(String dir, String type) {
        Log.i(TAG, "prepare to scan(" + type + ") in path: " + dir);

        scanClient.scanPath = dir;
        scanClient.scanMimeType = type;

        if (scanner.isConnected() == false) {
            scanner.connect();
        }
    }

    /**
     * Walks path recursively into searchList and merges the result into musicList; isSearching is
     * cleared in finally, so an exception in the walk does not block later searches.
     */
    public void search(String path, String[] exts) {

        if (isSearching.get()) {
            Log.i(TAG, "Find music from dir passed, service is already searching: " + path);
            return;
        }

        isSearching.set(true);

        try {
            //search all files and save to searchList
            File containerDir = new File(path);
            searchImp(containerDir, exts, true);

            Log.i(TAG, "Find music " + searchList.size() + " from dir: " + path);

            SortAndUniqueList();
        } finally {
            isSearching.set(false);
        }
    }

    /**
     * Reloads from the media content provider, then from the recorded user directories, then, if
     * none of those added a file, from all of external storage once, and merges everything into
     * musicList.
     */
    public void search() {
        if (isSearching.get()) {
            Log.i(TAG, "Find system data provider music passed, service is already searching!");
            return;
        }

        isSearching.set(true);

        try {
            // The order of this projection fixes the column indices read below: 1 artist, 2 title,
            // 4 file path, 5 duration.
            String[] ar = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.ALBUM};


            Cursor cursorExternal = null;
            Cursor cursorInternal = null;
            try {
                cursorExternal = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ar, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
                cursorInternal = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, ar, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);

                // One loop over two cursors: when the external cursor runs out it switches to the
                // internal one, and running out of that ends the loop.
                Cursor temp = cursorExternal;

                // Read the external cursor first, then continue with the internal one
                while (true) {
                    if (!temp.moveToNext()) {
                        if (temp == cursorExternal) {
                            temp = cursorInternal;
                            continue;
                        }
                        break;
                    }

                    boolean valid = false;
                    try {
                        // Keeps tracks longer than 10000 ms; a missing or non-numeric duration
                        // throws, is caught and leaves the row out.
                        valid = Long.parseLong(temp.getString(5)) > 10000;
                    } catch (Throwable t) {

                    }

                    if (valid) {
                        MusicInfo info = new MusicInfo();
                        info.path = temp.getString(4);
                        info.title = temp.getString(2);
                        info.artist = temp.getString(1);
                        searchList.add(info);
                    }
                }
            } finally {
                if (cursorExternal != null) {
                    cursorExternal.close();
                }

                if (cursorInternal != null) {
                    cursorInternal.close();
                }
            }

            Log.i(TAG, "Find music " + searchList.size() + " from system content provider!");

            boolean hasUserDir = false;
            for (String path : MeshManager.getInstance().config.userScanDir) {

                // Searched without recursion, since each directory was recorded because it holds
                // music itself.
                int searchCount = searchImp(new File(path), searchMusicExts, false);

                if (searchCount > 0) {
                    hasUserDir = true;
                }

                Log.i(TAG, "Searching music(" + searchCount + ") in user defined dir: " + path);
            }


            // The whole external storage is walked only when no recorded directory added a file,
            // and only on the first such call.
            if (hasUserDir == false) {

                if (searchedExternalStorage == false)
                {
                    searchedExternalStorage = true;

                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();

                    int searchCount = searchImp(new File(path), searchMusicExts, true);

                    Log.i(TAG, "Searching music(" + searchCount + ") in user defined dir: " + path);
                }
            }

            SortAndUniqueList();
        } finally {
            isSearching.set(false);
        }
    }

    /**
     * Merges musicList and searchList into one list without repeated paths, ordered by artist and
     * title, and installs it as musicList. The current list goes in first, and Collections.sort is
     * stable, so an existing entry stays ahead of a newly found one with the same path and is the
     * one kept.
     */
    private void SortAndUniqueList() {


        this.searchList.addAll(0, this.musicList);
        //排重
        Collections.sort(this.searchList, new Comparator<MusicInfo>() {
            @Override
            public int compare(MusicInfo lhs, MusicInfo rhs) {
                return lhs.path.compareTo(rhs.path);
            }
        });

        // Repeats sit side by side after the path sort; after a removal i steps back so the same
        // entry is compared with its new neighbour, e.g. paths a, a, a lose the second and then
        // the third.
        for (int i = 0; i < searchList.size() - 1; i++) {
            if (searchList.get(i).path.equals(searchList.get(i + 1).path)) {
                searchList.remove(i + 1);
                i--;
            }
        }
        //排序
        //对歌曲进行排序
        Collections.sort(searchList, new Comparator<MusicInfo>() {
            public SortKeyCache.SortKey keyA = new SortKeyCache.SortKey();
            public SortKeyCache.SortKey keyB = new SortKeyCache.SortKey();

            @Override
            public int compare(MusicInfo lhs, MusicInfo rhs) {
                int ret = 0;

                // A null artist or title is concatenated as the text "null".
                String sa = lhs.artist + lhs.title;
                String sb = rhs.artist + rhs.title;

                ArrayList<SortKeyCache.SortKey> ska = SortKeyCache.getInstance().getKeys(sa);
                ArrayList<SortKeyCache.SortKey> skb = SortKeyCache.getInstance().getKeys(sb);

                // When no sort keys come back, the whole string becomes the single key, through
                // key objects this comparator reuses.
                if (ska.size() == 0) {
                    keyA.key = sa;
                    ska.add(keyA);
                }

                if (skb.size() == 0) {
                    keyB.key = sb;
                    skb.add(keyB);
                }

                int limit = ska.size() < skb.size() ? ska.size() : skb.size();
                int i;
                for (i = 0; i < limit; i++) {
                    ret = ska.get(i).key.compareTo(skb.get(i).key);

                    if (ret != 0) {
                        break;
                    }
                }

                // When every shared key is equal, the side with more keys sorts first, e.g. 3 keys
                // against 2 gives 2 − 3 = −1.
                if (i == limit) {
                    ret = skb.size() - ska.size();
                }

                // Both key lists are cleared after every comparison.
                ska.clear();
                skb.clear();

                return ret;
            }
        });


        // The entries of the old musicList were copied in at the start; the listener hears of the
        // change only after the swap, so it sees the sorted list.
        musicList = searchList;
        musicPlayListener.onListSorted();
        searchList = new LinkedList<MusicInfo>();
    }

    /**
     * The lamp address that the music colours go to.
     */
    protected int colourAddress() {
        return MusicFragment.mDeviceAddress;
    }

    /**
     * Replacing it bypasses the default colour mapping entirely; with null, processSamples skips
     * the call and the frames go nowhere.
     */
    public void setMusicFFTListener(IMusicFFTListener musicFFTListener) {
        this.musicFFTListener = musicFFTListener;
    }

    /**
     * null installs an empty MusicPlayListener instead, so callbacks made without a null check
     * still work.
     */
    public void setMusicPlayListener(MusicPlayListener musicPlayListener) {
        Log.i(TAG, "Change music play listener: " + this.musicPlayListener + " -> " + musicPlayListener);

        if (musicPlayListener != null) {
            this.musicPlayListener = musicPlayListener;
        } else {
            this.musicPlayListener = new MusicPlayListener();
        }
    }

    /**
     * Only modes 0, 1 and 2 are accepted; any other value is ignored and no callback fires.
     */
    public void setMusicPlayMode(int mode) {
        if (mode >= 0 && mode < 3) {
            int old = MeshManager.getInstance().config.musicLoopMode;
            MeshManager.getInstance().config.musicLoopMode = mode;

            musicPlayListener.onPlayModeChanged(old, mode);
        }
    }

    /**
     * Position in milliseconds, passed straight to MediaPlayer.seekTo.
     */
    public void setProgress(int progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }
}
