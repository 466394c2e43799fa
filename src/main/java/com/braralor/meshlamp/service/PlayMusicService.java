package com.braralor.meshlamp.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.braralor.meshlamp.ui.fragment.morefunction.NewMusicFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.MusicData;
import unnamed.MusicInfo;
import unnamed.TaskScheduler;

/**
 * The player of the music screen (NewMusicFragment): MusicPlayService's player, search and lamp
 * colours, with the song list as MusicData and the colours sent to NewMusicFragment.mDeviceAddress.
 * Its listener is called on the main thread.
 */
public class PlayMusicService extends MusicPlayService {

    /**
     * setPlayMode passes the ordinal to setMusicPlayMode, so the order here is the player's mode
     * number: LIST_LOOP 0, SINGLE_LOOP 1, RANDOM_LOOP 2. Reordering changes the mode sent.
     */
    public enum MODE {LIST_LOOP, SINGLE_LOOP, RANDOM_LOOP}

    public class MusicBinder extends Binder {
        public PlayMusicService getService() {
            return PlayMusicService.this;
        }
    }

    /**
     * Progress and max are in milliseconds, as setProgress takes them.
     */
    public static class MusicPlayListener extends MusicPlayService.MusicPlayListener {
        public void onProgressChanged(int progress, int max) {
        }

        public void onMusicChanged(String name, String singer, int index) {
        }
    }

    private final MusicBinder musicBinder = new MusicBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MusicData> musicData = new ArrayList<>();
    /**
     * Never null: setMusicPlayListener swaps a null for an empty listener, so calls on it need no
     * check.
     */
    private MusicPlayListener listener = new MusicPlayListener();

    /**
     * Reports the position twice a second while a song plays and ends itself when playing stops.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                listener.onProgressChanged(getProgress(), duration());
            } else {
                // Removing itself from inside run ends the repeat; onTrackStart and onResume
                // schedule it again.
                TaskScheduler.getInstance().removeTask(this);
            }
        }
    };

    /**
     * Turns the player's reports (from any thread) into this service's list and listener calls.
     */
    private final MusicPlayService.MusicPlayListener playerListener = new MusicPlayService.MusicPlayListener() {
        @Override
        public void onListSorted() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared and refilled on the main thread, where the listener and the callers
                    // of getMusicData read the list.
                    musicData.clear();
                    for (int i = 0; i < getMusicCount(); i++) {
                        MusicInfo info = getMusicInfo(i);
                        MusicData data = new MusicData();
                        data.label = info.title;
                        data.key = info.artist;
                        data.address = info.path;
                        musicData.add(data);
                    }
                    if (!isPlaying()) {
                        // A negative current index (nothing chosen yet) becomes 0, so the first
                        // song starts.
                        play(Math.max(getCurrentIndex(), 0));
                    }
                }
            });
        }

        @Override
        public void onTrackStart(final MusicInfo info) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMusicChanged(info.title, info.artist, getCurrentIndex());
                    // Scheduled again on each track start, because progressTask removes itself
                    // once playing stops.
                    TaskScheduler.getInstance().schedule(progressTask, 500, 0);
                }
            });
        }

        @Override
        public void onResume() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TaskScheduler.getInstance().schedule(progressTask, 500, 0);
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // super. sends the player's reports to playerListener; this class's own
        // setMusicPlayListener only sets the screen's listener.
        super.setMusicPlayListener(playerListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBinder;
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so the task does not query the player while it is torn
        // down.
        TaskScheduler.getInstance().removeTask(progressTask);
        super.onDestroy();
    }

    @Override
    protected int colourAddress() {
        return NewMusicFragment.mDeviceAddress;
    }

    public void setMusicPlayListener(MusicPlayListener listener) {
        this.listener = listener != null ? listener : new MusicPlayListener();
    }

    /**
     * The list that initMediaData fills once the search is done; the first song then plays.
     */
    public List<MusicData> getMusicData() {
        return musicData;
    }

    /**
     * Searches the media store and the storage in the background.
     */
    public void initMediaData() {
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                search();
            }
        });
    }

    public void selectMusic(int index) {
        play(index);
    }

    public void start() {
        playOrPause(true);
    }

    public void pause() {
        playOrPause(false);
    }

    public void stop() {
        pause();
        // Pauses before stopping the service so the player is not left playing.
        stopSelf();
    }

    /**
     * Plays the next song of the play mode and returns its index.
     */
    public int nextMusic() {
        playNext();
        // Read after playNext, so it is the new song's index.
        return getCurrentIndex();
    }

    public void setPlayMode(MODE mode) {
        setMusicPlayMode(mode.ordinal());
    }
}
