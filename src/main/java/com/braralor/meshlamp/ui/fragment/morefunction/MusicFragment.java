/*
 * Drives a screen with two modes: playback through a bound MusicPlayService, and a record mode
 * that turns microphone loudness into color commands for a mesh device. onCreateView starts and
 * binds the service; onServiceConnected registers musicServiceLsnr, starts a library search and
 * wraps the service in a SongDataList that the list adapter reads live. Service callbacks post
 * their UI changes through handler. In record mode, RecordManager's task reads samples, builds an
 * FFT spectrum and hands it to audioRecordDataListener, which averages it, takes log10 and sends
 * an RGB command to mDeviceAddress. onPause saves the track index and progress to MeshManager's
 * config, and startMusicSearch restores them on the next connection.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braralor.meshlamp.service.MusicPlayService;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.CustomViewPager;
import com.ws.mesh.asled.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.Complex;
import unnamed.DbToRgbMapper;
import unnamed.HsbColorConverter;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.MusicInfo;
import unnamed.TaskScheduler;

/**
 * Hosts a two-page pager (status page, list page) and handles clicks for every control through
 * onClick. The isMusic flag decides whether the buttons act on playback or on recording.
 */
public class MusicFragment extends BaseFragment implements View.OnClickListener {
    public static final int SEARCH_MUSIC_SUCCESS = 0;
    private static final String TAG = MusicFragment.class.getSimpleName();
    private static final int REQUEST_DIR = 1;
    /**
     * Static, so it is shared by every instance and read by audioRecordDataListener off the UI
     * thread; it is set from the launching activity's intent in onCreateView.
     */
    public static int mDeviceAddress;
    public RelativeLayout tipDialog;
    private ListView lstMusic;
    private ProgressBar searchingAnim;
    private TextView workingTip;
    private SeekBar seekBar;
    private ImageView imgPlayPause, imgNextSong, imgMusic, imgRecord, imgAddManual,
            imgMusicRecord, imgMusicPlayMode, imgMusicList;
    private TextView tvMusicName, tvMusicArtist;
    private CustomViewPager pager;
    private MusicPagerAdapter musicAdapter;
    private ArrayList<View> views;
    private View statPage, listPage;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected, which is why nearly
     * every use below is guarded by a null check.
     */
    private MusicPlayService musicService;
    /**
     * Replaced with a fresh instance in each onStart and released in onStop, so it is only valid
     * between those two calls.
     */
    private RecordManager recordMngr;

    /**
     * Starts with a null service so its size is 0 until the binding completes and a service-backed
     * list replaces it.
     */
    private SongDataList songDataList = new SongDataList(null);
    private MusicListAdapter musicListAdapter;
    private MusicServiceConnection conn = new MusicServiceConnection();
    /**
     * True in music mode, false in record mode; onClick changes it only through the img_music and
     * img_music_record branches.
     */
    private boolean isMusic = true;
    /**
     * Created with the fragment, so posted runnables run on the thread that built it; callbacks
     * from the service use it to reach the views.
     */
    private Handler handler = new Handler();

    /**
     * Listener for MusicPlayService events.
     */
    public MusicPlayService.MusicPlayListener musicServiceLsnr = new MusicPlayService.MusicPlayListener() {

        @Override
        public void onTrackStart(final MusicInfo musicInfo) {
            Log.i(TAG, "Music service start to new play: " + musicInfo);
            // updateMusicInfo already posts to handler, so it is called directly here.
            updateMusicInfo();
        }

        @Override
        public void onListSorted() {
            Log.i(TAG, "Music service data changed!");
            // Also called directly from onServiceConnected to bring the tip area and list into
            // line with whatever the service already holds.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    searchingAnim.setVisibility(View.INVISIBLE);
                    // With no tracks found, the spinner stops but the tip stays visible with a
                    // "nothing found" text; otherwise the whole tip dialog is hidden.
                    if (musicService.getMusicCount() == 0) {
                        workingTip.setText(R.string.cannot_search_any_music);
                    } else {
                        workingTip.setVisibility(View.INVISIBLE);
                        tipDialog.setVisibility(View.INVISIBLE);
                    }

                    musicListAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onPause() {
            Log.i(TAG, "Music service paused");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A paused player shows the same icon as a finished track in onCompletion2,
                    // offering to start playback again.
                    imgPlayPause.setImageResource(R.drawable.icon_music_playing);
                }
            });
        }

        @Override
        public void onResume() {
            Log.i(TAG, "Music service resumed");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imgPlayPause.setImageResource(R.drawable.icon_music_paused);
                }
            });
        }

        @Override
        public void onCompletion2() {
            Log.i(TAG, "Music service stoped");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imgPlayPause.setImageResource(R.drawable.icon_music_playing);
                }
            });
        }

        @Override
        public void onPlayModeChanged(int oldMode, final int newMode) {
            Log.i(TAG, "Music service playmode changed: " + oldMode + " -> " + newMode);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Indexed by the mode value: 0 is cycle, 1 single cycle, 2 random, matching
                    // the (mode + 1) % 3 rotation in onClick; only newMode is used, so
                    // updateMusicInfo can pass the same mode twice to just refresh the icon.
                    int[] resId = {
                            R.drawable.icon_music_cycle, R.drawable.icon_music_single_cycle,
                            R.drawable.icon_music_random
                    };
                    imgMusicPlayMode.setBackgroundResource(resId[newMode]);
                }
            });
        }
 
    };
    /**
     * Throttle for the color output, separate from the one inside RecordManager's task; a spectrum
     * is acted on only when tryPass() returns true.
     */
    public AppUtils.Throttle gapCtl = new AppUtils.Throttle(80);

    private MusicPlayService.IAudioRecordDataListener audioRecordDataListener = new MusicPlayService.IAudioRecordDataListener() {
        // Turns the loudness level computed below into an HSB color builder.
        public DbToRgbMapper mapper = new DbToRgbMapper();

        @Override
        public void onAudioRecordData(ArrayList<int[]> data) {
            // The size check guards data.get(0); spectra arriving while the throttle blocks are
            // dropped, not queued.
            if (data.size() > 0 && gapCtl.tryPass()) {
                double sum = 0;
                int[] majData = data.get(0);
                for (int i : majData) {
                    sum += i;
                }

                // Mean magnitude of the first spectrum in log10. A mean of 1000 gives 3.0 and a
                // command is sent; a mean of 100 gives 2.0 and nothing is sent, so the 2.5 cut-off
                // sits near a mean of 316. A zero sum gives negative infinity and an empty
                // spectrum gives NaN, and both fail the comparison.
                final double level = Math.log10(sum * 1.0 / data.get(0).length);
                final HsbColorConverter.HsbColorBuilder color = mapper.map(level);
                // The mesh send runs on TaskScheduler, keeping it off the recording task's call
                // path.
                TaskScheduler.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        Log.i(TAG, "DB -> RGB: " + level);
                        if (level > 2.5) {
                            MeshCommandSender.sendRgbCommand(mDeviceAddress, (byte) -30, color);
                        }
                    }
                });
            }
        }
    };

    /**
     * Bound in onCreateView and unbound in onDestroy; also owns the search-and-resume logic run
     * once the service arrives.
     */
    public class MusicServiceConnection implements ServiceConnection {
        private MusicServiceConnection() {
        }

        /**
         * Does nothing unless external storage is mounted, since the search reads files from it.
         */
        public final void startMusicSearch() {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                Log.d(TAG, "Extenal storage mounted and start to search music!");

                TaskScheduler.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        if (musicService != null) {
                            // A search runs only when the service has no tracks yet, so
                            // reconnecting to a service that already holds a list keeps it.
                            if (musicService.getMusicCount() == 0) {
                                musicService.search();
                            }

                            // Resumes the track saved in onPause only if nothing is playing and
                            // the saved index is within the current count; e.g. saved index 5 with
                            // 3 tracks is ignored, as is the -1 stored when no track was selected.
                            if (!musicService.isPlaying()
                                    && MeshManager.getInstance().config.lastMusicPlayIdx >= 0
                                    && MeshManager.getInstance().config.lastMusicPlayIdx < musicService
                                            .getMusicCount()) {
                                musicService.play(MeshManager.getInstance().config.lastMusicPlayIdx);
                                musicService.setProgress((int)MeshManager.getInstance().config.lastPlayDur);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "Music service connected, start to process list and so on...");
            // The cast assumes the binder comes from MusicPlayService; everything below needs
            // musicService set first.
            musicService = ((MusicPlayService.ServiceBinder)service).getService();

            // The listener is attached before onListSorted is called by hand so later service
            // events are not missed.
            musicService.setMusicPlayListener(musicServiceLsnr);
            musicServiceLsnr.onListSorted();

            startMusicSearch();

            // The adapter is pointed at a live view of the service instead of a copy, so later
            // sorts only need notifyDataSetChanged.
            songDataList = new SongDataList(musicService);
            musicListAdapter.setItems(songDataList);
            musicListAdapter.notifyDataSetChanged();

            updateMusicInfo();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "Music service disconnected...");
            // Detaches the listener before dropping the reference so the service no longer calls
            // into this fragment.
            musicService.setMusicPlayListener(null);
            musicService = null;
        }
    }

    /**
     * Lists tracks from items; once connected, items is a SongDataList, so counts and entries come
     * straight from the service.
     */
    public class MusicListAdapter extends BaseAdapter {
        public List<MusicInfo> items = new LinkedList<MusicInfo>();

        private MusicListAdapter() {
        }

        /**
         * Replacement happens only when the current list is non-null; the field starts as an empty
         * LinkedList, so the first call from onServiceConnected always takes effect.
         */
        public void setItems(List<MusicInfo> items) {
            if (this.items != null) {
                this.items = items;
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView when given, inflating a row only when none is supplied.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            View view = convertView;

            if (view == null) {
                view = View.inflate(getActivity(), R.layout.adapter_music_lst_item, null);
            }

            // The click listener is set on every bind, not only on inflation, because a recycled
            // row may now show a different position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicService != null) {
                        musicService.play(position);
                        // After choosing a track the pager slides back to the status page.
                        pager.setCurrentItem(0, true);
                    }
                }
            });

            TextView tvName = (TextView)view.findViewById(R.id.tv_music_name);
            TextView tvArtist = (TextView)view.findViewById(R.id.tv_music_artist);
            ImageView imgCurr = (ImageView)view.findViewById(R.id.img_music_icon);
            tvName.setText(items.get(position).title);
            tvArtist.setText(items.get(position).artist);
            // The icon marks the row whose MusicInfo reports playing; updateMusicInfo refreshes
            // the list so this follows track changes.
            imgCurr.setVisibility(items.get(position).playing ? View.VISIBLE : View.INVISIBLE);

            return view;
        }
    }

    /**
     * Serves whatever view list setData last gave it; onClick swaps between two pages (music) and
     * one page (record) and then calls notifyDataSetChanged.
     */
    public class MusicPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        private MusicPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object arg2) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares by identity.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void setData(ArrayList<View> views) {
            this.views = views;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starting the service before binding keeps it running after unbindService in onDestroy;
        // binding is skipped if a service reference is already held.
        if (musicService == null) {
            Intent intent = new Intent(MeshManager.application, MusicPlayService.class);
            getActivity().startService(intent);
            getActivity().bindService(intent, conn, Service.BIND_AUTO_CREATE);
        }

        View view = inflater.inflate(R.layout.frag_music, null);
        // Target mesh address for the color commands, defaulting to 0xffff when the activity
        // intent lacks the extra.
        mDeviceAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xffff);
        imgAddManual = (ImageView)view.findViewById(R.id.add_music_manual);
        imgAddManual.setOnClickListener(this);
        // The manual-add button starts invisible because the pager opens on the status page; the
        // page listener fades it in on the list page.
        imgAddManual.setAlpha(0);

        pager = (CustomViewPager)view.findViewById(R.id.music_pager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // Fades alpha from 0 to 1 when the list page (position 1) is selected and from 1
                // to 0 otherwise.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imgAddManual,
                        "alpha",
                        position == 1 ? 0f : 1,
                        position == 1 ? 1 : 0f);
                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the target so the finished animator no longer holds the view.
                        alphaAnimator.setTarget(null);
                        if (position == 1) {
                            AppUtils.AnimationHelper.playDefault(imgAddManual).start();
                            // Scrolls the list to the playing track only when its index is below
                            // the row count, so a current index of -1 (nothing selected) is
                            // ignored.
                            if (musicService != null && lstMusic.getCount() > musicService.getCurrentIndex()) {
                                lstMusic.setSelection(musicService.getCurrentIndex());
                            }
                        }
                    }
                });
                alphaAnimator.start();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Page 0 is the playing-status layout and page 1 the track list; the order matters because
        // other code addresses them as items 0 and 1.
        views = new ArrayList<View>();
        statPage = View.inflate(getActivity(), R.layout.music_playing, null);
        listPage = View.inflate(getActivity(), R.layout.music_list, null);
        views.add(statPage);
        views.add(listPage);

        tipDialog = ((RelativeLayout)listPage.findViewById(R.id.tip_dialog));
        searchingAnim = (ProgressBar)listPage.findViewById(R.id.searching_anim);
        workingTip = (TextView)listPage.findViewById(R.id.working_tip);
        musicAdapter = new MusicPagerAdapter();
        musicAdapter.setData(views);
        pager.setAdapter(musicAdapter);

        // initialize music list view
        lstMusic = (ListView)listPage.findViewById(R.id.lst_music);
        musicListAdapter = new MusicListAdapter();
        lstMusic.setAdapter(musicListAdapter);

        // initialize and attach events
        seekBar = (SeekBar)view.findViewById(R.id.sb_music);

        // Self-repeating refresh: it reposts itself every 50 ms for as long as the fragment lives,
        // until onDestroy clears the handler queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (musicService != null && musicService.isPlaying()) {
                    // Scales playback position to the bar range, multiplying before dividing so
                    // integer division keeps precision: progress 30000 of duration 120000 with max
                    // 100 gives 25.
                    seekBar.setProgress(
                            musicService.progress() * seekBar.getMax() / musicService.duration());
                }
                handler.postDelayed(this, 50);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (musicService != null) {
                    int progress = seekBar.getProgress();
                    int duration = musicService.duration();
                    int max = seekBar.getMax();
                    // Reverse of the refresh mapping: progress 25 of max 100 on a 120000 duration
                    // seeks to 30000. It seeks only when the user lets go of the bar, not during
                    // the drag.
                    musicService.setProgress(duration * progress / max);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            }
        });

        imgPlayPause = (ImageView)view.findViewById(R.id.img_music_play);
        imgNextSong = (ImageView)view.findViewById(R.id.img_music_next);
        imgMusic = (ImageView)view.findViewById(R.id.img_music);
        imgRecord = (ImageView)view.findViewById(R.id.img_music_record);

        imgPlayPause.setOnClickListener(this);
        imgNextSong.setOnClickListener(this);
        imgMusic.setOnClickListener(this);
        imgRecord.setOnClickListener(this);

        // initialize playing state view
        imgMusicRecord = (ImageView)statPage.findViewById(R.id.img_music_record);
        tvMusicName = (TextView)statPage.findViewById(R.id.tv_music_name);
        tvMusicArtist = (TextView)statPage.findViewById(R.id.tv_music_artist);
        imgMusicPlayMode = (ImageView)statPage.findViewById(R.id.img_music_play_mode);
        imgMusicPlayMode.setOnClickListener(this);
        imgMusicList = (ImageView)statPage.findViewById(R.id.music_list);
        imgMusicList.setOnClickListener(this);

        return view;
    }

    /**
     * Both helpers go through the current recordMngr, so they rely on onStart having created it.
     */
    private void startRecord() {
        recordMngr.resume();
    }

    private void stopRecord() {
        recordMngr.pause();
    }

    /**
     * The pager's scroll switch is turned back on only in music mode; in record mode it is jumped
     * to page 0, the only page the adapter then has.
     */
    private void switchMusicRecordView(boolean isMusic) {
        if (isMusic) {
            imgMusicRecord.setBackgroundResource(R.drawable.icon_music_note);
            pager.setCanScroll(true);
        } else {
            imgMusicRecord.setBackgroundResource(R.drawable.icon_record_note);
            pager.setCurrentItem(0);
        }
    }

    /**
     * Posts a full refresh of the play icon, title, artist, list markers and play-mode icon; safe
     * to call from any thread and a no-op while disconnected.
     */
    private void updateMusicInfo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (musicService != null) {
                    imgPlayPause.setImageResource(musicService.isPlaying() ?
                            R.drawable.icon_music_paused : R.drawable.icon_music_playing);

                    int index = musicService.getCurrentIndex();
                    // Title and artist are updated only for an index inside the list, so -1 or a
                    // stale index leaves the old text in place.
                    if (index >= 0 && index < musicService.getMusicCount()) {
                        MusicInfo info = musicService.getMusicInfo(musicService.getCurrentIndex());
                        tvMusicName.setText(info.title);
                        tvMusicArtist.setText(info.artist);

                        musicListAdapter.notifyDataSetChanged();
                    }

                    // Passing the current mode as both old and new reuses the listener just to
                    // redraw the mode icon.
                    musicServiceLsnr.onPlayModeChanged(musicService.getMusicPlayMode(),
                            musicService.getMusicPlayMode());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult ");
        // Handles the result of a directory pick started with REQUEST_DIR and searches the
        // returned path on the service.
        if (requestCode == REQUEST_DIR && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                AppUtils.showToastRes(R.string.searching_music);
                Uri path = data.getData();

                if (musicService != null) {
                    musicService.search(path.getEncodedPath());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every clicked control plays the default click animation before its action runs.
        AppUtils.AnimationHelper.playDefault(v).start();

        switch (v.getId()) {
        case R.id.img_music_play:
            // In record mode the play button first switches back to music; that branch then starts
            // playback if the service is idle.
            if (!isMusic) {
                onClick(imgMusic);
            } else if (musicService != null) {
                // With no track selected yet (index below 0), play starts from the first track;
                // otherwise it toggles between playing and paused.
                if (musicService.getCurrentIndex() < 0) {
                    musicService.play(0);
                } else {
                    musicService.playOrPause(!musicService.isPlaying());
                }
            } else {
                AppUtils.showToastRes(R.string.music_not_ready);
            }
            break;
        case R.id.img_music_next:
            // In record mode it switches back to music first, then skips ahead regardless.
            if (!isMusic) {
                onClick(imgMusic);
            }
            if (musicService != null) {
                musicService.playNext();
            }
            break;
        case R.id.img_music_play_mode:
            if (musicService != null) {
                // Rotates through the three modes: 0 to 1, 1 to 2, 2 back to 0.
                int mode = (musicService.getMusicPlayMode() + 1) % 3;
                musicService.setMusicPlayMode(mode);
            }
            break;
        case R.id.music_list:
            pager.setCurrentItem(1, true);
            break;
        case R.id.img_music:
            if (isMusic) {
                return;
            }

            // Here to process switch to music strategy
            isMusic = true;
            if (musicService != null && !musicService.isPlaying()) {
                onClick(imgPlayPause);
            }
            seekBar.setEnabled(true);
            imgMusicList.setVisibility(View.VISIBLE);
            tvMusicName.setVisibility(View.VISIBLE);
            tvMusicArtist.setVisibility(View.VISIBLE);
            imgMusic.setBackgroundResource(R.drawable.icon_music_highlight);
            imgRecord.setBackgroundResource(R.drawable.icon_music_record_normal);
            // The microphone is paused before the list page is restored.
            stopRecord();
            switchMusicRecordView(isMusic);
            // A new list is given to the adapter so both pages return after record mode showed
            // only the status page.
            ArrayList<View> musicViews = new ArrayList<View>();
            musicViews.clear();
            musicViews.add(statPage);
            musicViews.add(listPage);
            musicAdapter.setData(musicViews);
            musicAdapter.notifyDataSetChanged();
            break;
        case R.id.img_music_record:
            if (!isMusic) {
                return;
            }

            // OK, here to start record strategy
            if (musicService != null && musicService.isPlaying()) {
                onClick(imgPlayPause);
            }

            isMusic = false;
            recordMngr.init();
            seekBar.setEnabled(false);
            imgMusicList.setVisibility(View.INVISIBLE);
            tvMusicName.setVisibility(View.INVISIBLE);
            tvMusicArtist.setVisibility(View.INVISIBLE);
            imgMusic.setBackgroundResource(R.drawable.icon_music_normal);
            imgRecord.setBackgroundResource(R.drawable.icon_music_record_highlight);
            // Record mode leaves only the status page in the pager, so the list page cannot be
            // reached.
            ArrayList<View> recordViews = new ArrayList<View>();
            recordViews.clear();
            recordViews.add(statPage);
            musicAdapter.setData(recordViews);
            musicAdapter.notifyDataSetChanged();
            switchMusicRecordView(isMusic);

            // Recording starts after the views are switched; resume schedules the sampling task.
            startRecord();
            break;
        case R.id.add_music_manual:
            if (musicService != null) {
                AppUtils.showToastRes(R.string.searching_music);
                // The full external storage directory is scanned on a background thread; the toast
                // is shown at once on the click thread.
                TaskScheduler.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        File sdcard = Environment.getExternalStorageDirectory();
                        musicService.search(sdcard.getAbsolutePath());
                    }
                });
            }
            break;
        }
    }

    /**
     * A list view over the service: size and get are delegated, so the adapter always sees the
     * service's current tracks. Only these two methods are delegated; other LinkedList methods
     * work on the list's own, empty, storage.
     */
    public static class SongDataList extends LinkedList<MusicInfo> {
        private static final long serialVersionUID = 1L;
        public MusicPlayService musicService = null;

        public SongDataList(MusicPlayService service) {
            musicService = service;
        }

        @Override
        public int size() {
            // Reports 0 with no service so an adapter built before binding shows an empty list.
            if (musicService != null) {
                return musicService.getMusicCount();
            } else {
                return 0;
            }
        }

        @Override
        public MusicInfo get(int index) {
            if (musicService != null) {
                return musicService.getMusicInfo(index);
            } else {
                return null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Playback is paused and the listener removed before the binding is dropped, so the
        // service calls nothing on a destroyed fragment.
        if (musicService != null && musicService.isPlaying()) {
            musicService.playOrPause(false);
        }

        if (musicService != null) {
            musicService.setMusicPlayListener(null);
        }

        // Clears the 50 ms seek-bar refresh and any pending UI posts.
        handler.removeCallbacksAndMessages(null);
        getActivity().unbindService(conn);
        super.onDestroy();
    }

    /**
     * Records microphone audio and passes its spectrum to the data listener.
     */
    public static class RecordManager {

        /**
         * Replaced in resume when it is not initialized, so callers must not cache it.
         */
        public AudioRecord audioRecord;
        public int bufferSize = AudioRecord.getMinBufferSize(
                8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        /**
         * Step between samples taken for the FFT; the constructor recomputes it from the buffer
         * size.
         */
        public int groupSize = 4;
        /**
         * Set by resume and cleared by pause; the task reads it to decide whether to sample.
         */
        public boolean recording = false;
        public MusicPlayService.IAudioRecordDataListener dataListener;

        public ArrayList<short[]> sampleBuffers = new ArrayList<short[]>();
        /**
         * Shared between the task and any concurrent run, so every access is synchronized on the
         * list.
         */
        public ArrayList<int[]> spectrumList = new ArrayList<int[]>();
        public int sampleCount = 256;

        /**
         * Periodic job scheduled by resume: reads a block of samples, down-samples it by
         * groupSize, runs an FFT and passes the magnitudes to dataListener.
         */
        public Runnable recordTask = new Runnable() {
            short[] readBuffer;
            short[] fftInput;
            AppUtils.Throttle gapCtl = new AppUtils.Throttle(80);

            {
                // Runs at construction, after bufferSize has its field initializer value; the
                // constructor sets bufferSize again only afterwards.
                readBuffer = new short[bufferSize];
                fftInput = new short[8192];
            }

            @Override
            public void run() {
                // Exits early when recording is off or this task's own throttle refuses the call.
                if (!recording || !gapCtl.tryPass()) {
                    return;
                }

                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    return;
                }

                // Reads at most an eighth of the buffer; size is the count of shorts read, or a
                // negative error code.
                int size = audioRecord.read(readBuffer, 0, bufferSize / 8);

                synchronized (sampleBuffers) {
                    sampleBuffers.add(readBuffer);
                }

                // Trims the block to a power of two for the FFT, e.g. 160 samples becomes 128; a
                // negative or zero size becomes 0 and the run ends.
                sampleCount = alignToPowerOfTwo(size);
                if (sampleCount == 0)
                    return;
                System.arraycopy(readBuffer, 0, fftInput, 0, sampleCount);

                // Number of FFT points: the block divided by groupSize, rounded up, then down to a
                // power of two. With 128 samples and groupSize 10, (128 + 9) / 10 is 13, giving 8
                // points.
                int segCnt = alignToPowerOfTwo((sampleCount + groupSize - 1) / groupSize);
                int[] spectrum = new int[segCnt];
                Complex[] fftData = new Complex[segCnt];
                for (int i = 0; i < fftData.length; i++) {
                    // Takes every groupSize-th sample; i * groupSize stays below sampleCount
                    // because segCnt is at most sampleCount / groupSize rounded up.
                    fftData[i] = new Complex(fftInput[i * groupSize]);
                }

                fftData = fft(fftData);
                for (int i = 0; i < spectrum.length; i++) {
                    // Only magnitudes are kept; phase is dropped.
                    spectrum[i] = fftData[i].magnitude();
                }

                ArrayList<int[]> tmpSpectrumList = new ArrayList<int[]>();
                synchronized (spectrumList) {
                    spectrumList.add(spectrum);
                    if (spectrumList.size() == 0) {
                        return;
                    }

                    // The spectra are copied and the shared list cleared under the lock, so the
                    // listener gets a private list that normally holds just the spectrum from this
                    // run.
                    tmpSpectrumList = (ArrayList<int[]>)spectrumList.clone();
                    spectrumList.clear();
                }

                if (dataListener != null) {
                    Log.d(TAG, "new record value:     " + tmpSpectrumList.toString());
                    dataListener.onAudioRecordData(tmpSpectrumList);
                }
            }
        };

        public RecordManager() {
            this(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        }

        public RecordManager(int sampleRate) {
            this.bufferSize = sampleRate;
            this.bufferSize = AudioRecord.getMinBufferSize(
                    8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // One sample in groupSize is used so roughly 128 remain per full buffer; a buffer of
            // 1280 gives groupSize 10, and buffers of 128 or less use every sample.
            groupSize = bufferSize > 128 ? bufferSize / 128 : 1;
            // Mono 16-bit PCM at 8000 Hz from the microphone, with the minimum buffer size the
            // platform reports.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }

        // Largest power of two not greater than src.
        public static int alignToPowerOfTwo(int src) {
            // Doubles dst until it passes src, then halves it: src 200 goes 1, 2, ..., 128, 256
            // and returns 128; src 1 returns 1; src 0 or negative returns 0.
            int dst = 1;
            while (dst <= src) {
                dst <<= 1;
            }
            return dst >> 1;
        }

        /**
         * Only logs; the recorder is built in the constructor and started by resume.
         */
        public synchronized void init() {
            Log.i(TAG, "Start to init record!");
        }

        public synchronized void pause() {
            Log.i(TAG, "Start to pause record!");
            if (recording) {
                recording = false;
                // The task is removed before the recorder stops, and the recording flag is cleared
                // first so a run already in progress returns early.
                TaskScheduler.getInstance().removeTask(recordTask);
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            }
        }

        /**
         * Stops first, then frees the native recorder; after this, resume must build a new
         * AudioRecord.
         */
        public synchronized void release() {
            Log.i(TAG, "Start to release record!");
            pause();
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
        }

        public synchronized void resume() {
            Log.i(TAG, "Start to resume record!");
            // A recorder that failed to initialize or was released is rebuilt with the same
            // settings before starting.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
            // startRecording is called only from the stopped state, so calling resume twice does
            // not restart an active recorder.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED
                    && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.startRecording();
            }
            recording = true;
            // recording is set before scheduling so the first run of the task is not skipped.
            TaskScheduler.getInstance().schedule(recordTask, 80, 0);
        }

        public void setDataListener(MusicPlayService.IAudioRecordDataListener listener) {
            dataListener = listener;
        }

        /**
         * Recursive radix-2 FFT: splits into even and odd halves, transforms each and combines
         * them with twiddle factors. The input length must be a power of two, which segCnt always
         * is.
         */
        public static Complex[] fft(Complex[] x) {
            int N = x.length;

            // base case
            if (N == 1)
                return new Complex[] {
                        x[0]
                };

            // radix 2 Cooley-Tukey FFT
            if (N % 2 != 0) {
                // An odd length above 1 cannot be split evenly into halves, so it is rejected.
                throw new RuntimeException("n is not a power of 2");
            }

            // fft of even terms
            Complex[] tmp = new Complex[N / 2];
            for (int k = 0; k < N / 2; k++)
                tmp[k] = x[2 * k];
            Complex[] q = fft(tmp);

            // fft of odd terms
            for (int k = 0; k < N / 2; k++)
                tmp[k] = x[2 * k + 1];
            Complex[] r = fft(tmp);

            // combine
            Complex[] y = new Complex[N];
            for (int k = 0; k < N / 2; k++) {
                // Twiddle factor e^(-2πik/N); for N = 4 and k = 1 the angle is -π/2, giving cos 0
                // and sin -1.
                double kth = -2 * k * Math.PI / N;
                Complex wk = new Complex(Math.cos(kth), Math.sin(kth));
                // Butterfly: output k and k + N/2 share q[k] and r[k], differing only in the sign
                // of the twiddled odd term.
                y[k] = q[k].add(wk.multiply(r[k]));
                y[k + N / 2] = q[k].subtract(wk.multiply(r[k]));
            }
            return y;
        }
    }

    @Override
    public void onPause() {
        // Recording stops whenever the fragment leaves the foreground; onResume restarts it only
        // in record mode.
        stopRecord();
        if (musicService != null) {
            // Saves the current index and progress so startMusicSearch can resume this track on
            // the next connection.
            MeshManager.getInstance().config.lastMusicPlayIdx = musicService.getCurrentIndex();
            MeshManager.getInstance().config.lastPlayDur = musicService.getProgress();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isMusic) {
            startRecord();
        }

        // Refreshes the views in case the service changed state while the fragment was paused.
        updateMusicInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new recorder each start pairs with release in onStop, which leaves the old one
        // unusable.
        recordMngr = new RecordManager();
        recordMngr.setDataListener(audioRecordDataListener);
        recordMngr.init();
        if (musicService != null) {
            // Re-attaches the listener when the service is still bound across a stop and start.
            musicService.setMusicPlayListener(musicServiceLsnr);
        }
    }

    @Override
    public void onStop() {
        // The listener is detached before release so no spectrum reaches this fragment after it
        // stops.
        recordMngr.setDataListener(null);
        recordMngr.release();
        super.onStop();
    }

}
