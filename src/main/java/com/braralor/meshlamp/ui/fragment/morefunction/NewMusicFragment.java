/*
 * Plays music through a bound PlayMusicService, or in record mode samples the microphone and turns
 * its loudness into colour commands for a mesh device. onCreateView reads the target address and
 * asks for permissions, and once they are granted it starts and binds the service.
 * onServiceConnected then builds the track list and hooks the player callbacks into the seek bar
 * and labels. onStart builds a RecordManager whose scheduled fftTask reads PCM, downsamples it,
 * runs an FFT and hands magnitudes to audioRecordDataListener, which maps their mean to an HSB
 * colour and sends it. The isMusic flag decides which click handlers respond, and onStop releases
 * the recorder.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braralor.meshlamp.service.MusicPlayService;
import com.braralor.meshlamp.service.PlayMusicService;
import com.braralor.meshlamp.ui.adapter.MusicAdapter;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.utils.permissions.PermissionsListener;
import com.braralor.meshlamp.views.DividerGridItemDecoration;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.Complex;
import unnamed.DbToRgbMapper;
import unnamed.HsbColorConverter;
import unnamed.MeshCommandSender;
import unnamed.MusicData;
import unnamed.PermissionsManager;
import unnamed.TaskScheduler;

public class NewMusicFragment extends BaseFragment implements View.OnClickListener {
    private ImageView imgRecord, imgMusic, imgCenterIcon;//录音模式Layout 录音中 音乐图标
    private SeekBar sbMusic;//进度条
    private RecyclerView musicList;//播放列表
    private ImageView imgPause, imgNext, imgList, imgMode;//layout：暂停 下一首 列表 模式
    private TextView mTvMusicName, mTvMusicSinger;//播放的音乐信息
    private LinearLayout mLayoutList;
    private MusicAdapter musicAdapter;
    private List<MusicData> musicDatas;

    // layout 正在播放中时、播放/暂停切换
    private boolean isPlaying = false;

    // layout 播放列表中 模式ID
    private int[] modeIds = {R.drawable.icon_music_cycle, R.drawable.icon_music_single_cycle, R.drawable.icon_music_random};
    /**
     * Current play mode, used both as an index into modeIds and as the switch value in modeClick:
     * 0 is list loop, 1 single loop, 2 random; it cycles 0, 1, 2, 0.
     */
    private int modeIndex = 0;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so every handler
     * that touches the player checks it first.
     */
    private PlayMusicService musicService;

    /**
     * Created only in bindService, so it stays null when permissions were never granted; onDestroy
     * uses that to skip unbinding.
     */
    private MusicServiceConnection conn;

    private boolean isMusic = true; //音乐播放、录音模式切换

    /**
     * Rebuilt on every onStart and released in onStop, so each visible period owns one
     * AudioRecord.
     */
    private RecordManager recordMngr;

    private PermissionsManager permissionsManager;

    /**
     * The order is relied on: index 0 is read as the audio permission and index 1 as the storage
     * permission in the permission result handlers.
     */
    private String[] permissions = { android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE, };
    //播放器监听
    public PlayMusicService.MusicPlayListener musicPlayListener = new PlayMusicService.MusicPlayListener() {
        /**
         * 进度更新
         * @param progress 当前位置
         * @param max      最大位置
         */
        @Override
        public void onProgressChanged(int progress, int max) {
            // Max is set before progress so the seek bar does not clamp the new position against a
            // shorter previous track length.
            super.onProgressChanged(progress, max);
            sbMusic.setMax(max);
            sbMusic.setProgress(progress);
            Log.i("MUSIC", progress + " : " + max);
        }

        /*
        *切换音乐详细信息
        * */
        @Override
        public void onMusicChanged(String mMusicName, String mMusicSinger, int index) {
            super.onMusicChanged(mMusicName, mMusicSinger, index);
            // A track change always means playback is running, so the flag and the button image
            // are forced to the playing state, where icon_music_paused is the image shown while
            // playing.
            isPlaying = true;
            mTvMusicName.setText(mMusicName);
            mTvMusicSinger.setText(mMusicSinger);
            musicAdapter.itemChange(index);
            imgPause.setImageResource(R.drawable.icon_music_paused);
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent.
        View view = inflater.inflate(R.layout.fragment_music_play, null);
        // Stored in the static field that the record-mode colour sender reads; 0xFFFF is used when
        // the activity intent carries no address.
        mDeviceAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xFFFF);

        initView(view);
        initListener();

        // The listener drives the binding: a needed rationale closes the activity, denied
        // permissions are requested again, and only a full grant binds the service.
        permissionsManager = new PermissionsManager(getActivity(), permissions);
        permissionsManager.setListenerAndRequest(new PermissionsListener() {
            @Override
            public void onRationaleNeeded() {
                getActivity().finish();
            }

            /* 重新请求权限 **/
            @Override
            public void onDenied(String... permissions0) {
                permissionsManager.doRequestPermissions(permissions0);
            }

            @Override
            public void onGranted() {
                bindService();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager windowManager = getActivity().getWindowManager();
        // Parks the track list panel just past the right edge of the screen; listClick slides it
        // from there to x = 0 and back.
        mLayoutList.setX(windowManager.getDefaultDisplay().getWidth());
        // initRecord only logs, so the recorder is actually created in the RecordManager
        // constructor here.
        recordMngr = new RecordManager();
        recordMngr.setDataListener(audioRecordDataListener);
        recordMngr.initRecord();
        // Recording resumes after a stop and start only when the fragment was left in record mode.
        if (!isMusic)
            startRecord();
    }

    //播放器暂停/播放点击事件
    public void pauseClick() {
        if (musicService == null)
            return;
        // The flag is flipped before the branch, so true here means the user just asked to play.
        isPlaying = !isPlaying;
        if (isPlaying) {
            imgPause.setImageResource(R.drawable.icon_music_paused);
            musicService.start();
        } else {
            imgPause.setImageResource(R.drawable.icon_music_playing);
            musicService.pause();
        }
    }

    //播放器下一曲点击事件
    public void nextClick() {
        if (musicService == null || musicAdapter == null)
            return;
        // nextMusic returns the index of the new track, and that row is highlighted before the
        // list is redrawn.
        musicAdapter.itemChange(musicService.nextMusic());
        musicAdapter.notifyDataSetChanged();
        imgPause.setImageResource(R.drawable.icon_music_paused);
        isPlaying = true;
    }

    public void listClick() {
        // Opening sets the panel visible first so the slide can be seen; closing sets it GONE only
        // at the end of the slide.
        if (mLayoutList.getVisibility() == View.GONE) {
            mLayoutList.setVisibility(View.VISIBLE);
            // Opening slides over 500 and fades the list button out over 250, then swaps its
            // background and fades it back in over another 250, so both end together.
            translateX(mLayoutList.getX(), 0, 500);
            alphaAnimator(imgList, 1, 0, 250).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    imgList.setBackgroundResource(R.drawable.select_mb_blue);
                    alphaAnimator(imgList, 0, 1, 250);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // Further taps are held off for the same 500 the opening slide takes, so a second tap
            // cannot start the closing animation halfway through.
            AppUtils.disableClickFor(imgList,500);
        } else {
            // The slide runs from 0 to the display width, the same off-screen spot that onStart
            // sets.
            translateX(0, getActivity().getWindowManager().getDefaultDisplay().getWidth(), 300).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mLayoutList.setVisibility(View.GONE);
                    imgList.setBackgroundResource(R.drawable.select_m_blue);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The button fade runs alongside the slide, swapping back to the closed background
            // between its two halves.
            alphaAnimator(imgList, 1, 0, 250).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    imgList.setBackgroundResource(R.drawable.select_m_blue);
                    alphaAnimator(imgList, 0, 1, 250);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The click block matches the 300 closing slide.
            AppUtils.disableClickFor(imgList,300);
        }
    }

    public void modeClick() {
        if (musicService == null)
            return;
        // modeIndex advances before the lookup and wraps from 2 to 0; for example from 1 it
        // becomes 2, which shows icon_music_random and selects RANDOM_LOOP, so modeIds order must
        // match the case order.
        imgMode.setImageResource(modeIds[modeIndex = (modeIndex < 2 ? modeIndex + 1 : 0)]);
        switch (modeIndex) {
            case 0:
                musicService.setPlayMode(PlayMusicService.MODE.LIST_LOOP);
                break;
            case 1:
                musicService.setPlayMode(PlayMusicService.MODE.SINGLE_LOOP);
                break;
            case 2:
                musicService.setPlayMode(PlayMusicService.MODE.RANDOM_LOOP);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // conn is non-null only if bindService ran; the service is unbound and then stopped,
        // because startService keeps it running after the binding is gone.
        if (isAdded() == true && getActivity() != null && conn != null) {
            getActivity().unbindService(conn);
            if (musicService != null)
                musicService.stop();
        }
    }

    private ObjectAnimator translateX(float value, float value1, int duration) {
        // Animates the panel's X property and starts at once; callers attach listeners afterward,
        // and those still get the end callback.
        ObjectAnimator va = ObjectAnimator.ofFloat(mLayoutList, "X", value, value1).setDuration(duration);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.start();
        return va;
    }

    private ObjectAnimator alphaAnimator(View view, float value, float value1, int duration) {
        // Same pattern as translateX but on the alpha of any given view.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", value, value1).setDuration(duration);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.start();
        return alpha;
    }

    /**
     * Connection callback that turns the binder into the player, wires its callbacks and track
     * list into the views, and clears the reference when the service goes away.
     */
    public class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to PlayMusicService.MusicBinder, so the service must return that
            // type from onBind.
            musicService = ((PlayMusicService.MusicBinder) iBinder).getService();
            musicService.setMusicPlayListener(musicPlayListener);

            // The adapter shares the service's list object, and a row tap selects that position in
            // the service and then highlights the same row.
            musicDatas = musicService.getMusicData();
            musicAdapter = new MusicAdapter(getActivity(), musicDatas);
            musicList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            musicList.addItemDecoration(new DividerGridItemDecoration(getContext(), 1, Color.parseColor("#7A848A")));
            musicList.setAdapter(musicAdapter);
            musicAdapter.setItemSelectListener(new MusicAdapter.ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    Log.i("MUSIC", position + "");
                    musicService.selectMusic(position);
                    musicAdapter.itemChange(position);
                    musicAdapter.notifyDataSetChanged();
                }
            });
            // Called last, after the listener and adapter exist, so the player's media setup
            // starts only once the UI can take its callbacks.
            musicService.initMediaData();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // musicService is cleared on disconnect, and click handlers that use it do nothing
            // until the next bind.
            musicService.setMusicPlayListener(null);
            musicService = null;
        }
    }

    private void bindService() {
        // Skipped once a service is held; the service is started as well as bound so that it
        // outlives the binding.
        if (musicService == null) {
            Intent intent = new Intent(getActivity(), PlayMusicService.class);
            getActivity().startService(intent);
            conn = new MusicServiceConnection();
            getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    private void initView(View view) {
        sbMusic = (SeekBar) view.findViewById(R.id.sb_music);
        musicList = (RecyclerView) view.findViewById(R.id.music_list);
        imgPause = (ImageView) view.findViewById(R.id.img_pause);
        imgNext = (ImageView) view.findViewById(R.id.img_next);
        imgList = (ImageView) view.findViewById(R.id.img_list);
        imgMode = (ImageView) view.findViewById(R.id.img_music_mode);
        mTvMusicName = (TextView) view.findViewById(R.id.tv_music_name);
        mTvMusicSinger = (TextView) view.findViewById(R.id.tv_music_singer);
        mLayoutList = (LinearLayout) view.findViewById(R.id.llayout_list);
        imgRecord = (ImageView) view.findViewById(R.id.iv_record);
        imgMusic = (ImageView) view.findViewById(R.id.img_music);
        imgCenterIcon = (ImageView) view.findViewById(R.id.iv_center_icon);
    }

    private void initListener() {
        imgMode.setOnClickListener(this);
        imgList.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgPause.setOnClickListener(this);
        imgMusic.setOnClickListener(this);
        imgRecord.setOnClickListener(this);
        // Seeking happens only when the finger lifts, so dragging does not send a stream of seeks;
        // while idle the bar is driven by onProgressChanged.
        sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (musicService != null)
                    musicService.setProgress(seekBar.getProgress());
            }
        });
    }

    /**
     * Gate shared by incoming spectrum frames; only frames that pass it are turned into a colour.
     */
    public AppUtils.Throttle gapCtl = new AppUtils.Throttle(80);
    /**
     * Static, so every instance sends to whichever address was read last in onCreateView.
     */
    public static int mDeviceAddress;

    /**
     * Receives spectrum frames from RecordManager on the scheduler's thread and turns the loudness
     * of the first frame into one colour command.
     */
    private MusicPlayService.IAudioRecordDataListener audioRecordDataListener = new MusicPlayService.IAudioRecordDataListener() {
        private DbToRgbMapper mapper = new DbToRgbMapper();

        @Override
        public void onAudioRecordData(ArrayList<int[]> freq) {
            Log.i("MusicFragment", "DB -> RGB: --- + c");
            if (freq.size() > 0) {
                if (gapCtl.tryPass()) {
                    // Only the first frame is used: its magnitudes are averaged, for example [100,
                    // 300, 200, 400] gives 250.
                    double db = 0;
                    int[] value = freq.get(0);
                    for (int v : value)
                        db += v;
                    db /= freq.get(0).length;

                    // log10 of the mean is the loudness level: 250 gives about 2.40, which stays
                    // below the 2.5 send threshold, while 1000 gives 3.0 and is sent. A mean of 0
                    // gives negative infinity and an empty frame gives NaN, and neither passes the
                    // threshold.
                    final double level = Math.log10(db);

                    final HsbColorConverter.HsbColorBuilder color = mapper.map(level);

                    // The command is sent on a scheduler task, and the threshold is checked there,
                    // so the colour is mapped even for quiet frames that are never sent.
                    TaskScheduler.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("MusicFragment", "DB -> RGB: " + level + " -> " + color);
                            if (level > 2.5)
                                MeshCommandSender.sendRgbCommand(mDeviceAddress, (byte) 0xE2, color);
                        }
                    });
                }
            }
        }
    };

    /**
     * Captures 8000 Hz mono 16-bit microphone audio and, while recording, repeatedly turns a short
     * read into an FFT magnitude frame for dataListener.
     */
    public static class RecordManager {
        private int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        private ArrayList<short[]> pcmBuffers = new ArrayList();
        private ArrayList<int[]> spectrumFrames = new ArrayList();
        private int downsampleFactor = 4;
        private int readCount = 256;
        private AudioRecord audioRecord;
        private boolean recording = false;
        private MusicPlayService.IAudioRecordDataListener dataListener;

        public RecordManager() {
            this(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        }

        public RecordManager(int bufferSize) {
            this.bufferSize = bufferSize;
            this.bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // Sets how many samples are skipped per FFT input point: for example a buffer of 640
            // gives 640 / 128 = 5, and buffers of 128 or less give 1.
            downsampleFactor = this.bufferSize > 128 ? this.bufferSize / 128 : 1;
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, this.bufferSize);
        }

        /**
         * Recursive radix-2 FFT: it transforms even and odd samples separately and joins them with
         * twiddle factors e^(-2πik/n). The length must be a power of two; an odd length above 1
         * throws, so for example 6 fails once it halves to 3.
         */
        public static Complex[] fft(Complex[] x) {
            int n = x.length;

            // 递归边界条件
            if (n == 1)
                return new Complex[]{x[0]};
            // 要求n是2的幂次
            if (n % 2 != 0)
                throw new RuntimeException("n is not a power of 2");

            // 分别计算偶数项和奇数项的FFT
            Complex[] q = new Complex[n / 2];
            for (int k = 0; k < n / 2; k++)
                q[k] = x[2 * k];
            Complex[] x0 = fft(q);
            // q is reused for the odd samples only after the even recursion has returned its own
            // new array.
            for (int k = 0; k < n / 2; k++)
                q[k] = x[2 * k + 1];
            Complex[] x1 = fft(q);

            // 按照蝶形运算合并子问题
            Complex[] y = new Complex[n];
            for (int k = 0; k < n / 2; k++) {
                double kth = -2 * k * Math.PI / n;
                Complex wk = new Complex(Math.cos(kth), Math.sin(kth));
                y[k] = x0[k].add(wk.multiply(x1[k]));
                y[k + n / 2] = x0[k].subtract(wk.multiply(x1[k]));
            }
            return y;
        }

        /**
         * Largest power of two not above value: 80 runs i up to 128 and returns 64, 1 returns 1,
         * and 0 or a negative value returns 0.
         */
        private static int floorPowerOfTwo(int value) {
            int i = 1;
            while (i <= value) {
                i <<= 1;
            }
            return i >> 1;
        }

        /**
         * Only logs; the AudioRecord is built in the constructor and started in resumeRecord.
         */
        public synchronized void initRecord() {
            Log.i("MusicFragment", "Start to init record!");
        }

        /**
         * Does nothing when not recording; otherwise it takes fftTask off the scheduler before
         * stopping the recorder so no read runs after the stop.
         */
        public synchronized void pauseRecord() {
            Log.i("MusicFragment", "Start to pause record!");
            if (recording == false)
                return;
            recording = false;
            TaskScheduler.getInstance().removeTask(fftTask);
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
        }

        /**
         * After release the recorder's state is no longer initialized, so a later resumeRecord
         * builds a new one.
         */
        public synchronized void releaseRecord() {
            Log.i("MusicFragment", "Start to release record!");
            pauseRecord();
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
        }

        public synchronized void resumeRecord() {
            Log.i("MusicFragment", "Start to resume record!");
            // Covers a recorder that was released or failed to initialize by replacing it with a
            // fresh one of the same format.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED
                    && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.startRecording();
            }
            // recording is set before scheduling because fftTask does nothing while it is false.
            recording = true;
            TaskScheduler.getInstance().schedule(fftTask, 80, 0);
        }

        public void setDataListener(MusicPlayService.IAudioRecordDataListener dataListener) {
            this.dataListener = dataListener;
        }

        /**
         * One capture step: read PCM, round the count down to a power of two, downsample,
         * transform, and pass the magnitudes to the listener.
         */
        private Runnable fftTask = new Runnable() {
            private short[] readBuffer = new short[bufferSize];
            private short[] fftInput = new short[8192];
            private AppUtils.Throttle gapControl = new AppUtils.Throttle(80);

            @Override
            public void run() {
                // gapControl is constructed with 80, the same value as the 80 passed to
                // schedule in resumeRecord, and limits how often a frame is processed.
                if (recording && gapControl.tryPass()) {
                    if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) return;
                    // Reads at most bufferSize / 8 shorts; for a buffer of 640 that is up to 80
                    // samples, which floorPowerOfTwo cuts to 64.
                    int result = audioRecord.read(readBuffer, 0, bufferSize / 8);
                    synchronized (pcmBuffers) {
                        pcmBuffers.add(readBuffer);
                    }
                    readCount = floorPowerOfTwo(result);
                    // A negative error code or a short read of 0 floors to 0, and the step is
                    // abandoned.
                    if (readCount == 0)
                        return;
                    System.arraycopy(readBuffer, 0, fftInput, 0, readCount);
                    // Rounded-up division followed by floorPowerOfTwo keeps the FFT length a power
                    // of two: 64 samples with a factor of 5 gives 13, then 8 points taken at
                    // indices 0, 5, … 35.
                    int c = floorPowerOfTwo((readCount + downsampleFactor - 1) / downsampleFactor);
                    int[] sourceInput = new int[c];
                    Complex[] fftOutput = new Complex[sourceInput.length];

                    for (int i = 0; i < sourceInput.length; i++) {
                        // i * downsampleFactor stays below readCount because the point count never
                        // exceeds readCount divided by the factor and rounded up.
                        fftOutput[i] = new Complex((int) (fftInput[i * downsampleFactor]));
                    }
                    fftOutput = fft(fftOutput);
                    Log.i("MusicFragment", "do FFT stamp");
                    for (int i = 0; i < sourceInput.length; i++) {
                        sourceInput[i] = fftOutput[i].magnitude();
                    }
                    ArrayList<int[]> hsbFrames = new ArrayList<>();
                    synchronized (spectrumFrames) {
                        spectrumFrames.add(sourceInput);

                        if (spectrumFrames.size() == 0)
                            return;
                        // The frames are copied and cleared under the lock, so the listener is
                        // called outside it with its own list.
                        hsbFrames = (ArrayList<int[]>) spectrumFrames.clone();
                        spectrumFrames.clear();
                    }

                    // onStop sets dataListener to null before releasing, which is why it is
                    // checked here.
                    if (dataListener != null) {
                        Log.d("MusicFragment", "new record value:     " + hsbFrames.toString());
                        dataListener.onAudioRecordData(hsbFrames);
                    }
                    Log.i("MusicFragment", "end stamp");
                }
            }
        };
    }

    /**
     * In music mode the transport, list and mode buttons work and the record button switches
     * modes; in record mode only the music button responds.
     */
    @Override
    public void onClick(View view) {
        //音乐播放时
        if (isMusic) {
            switch (view.getId()) {
                case R.id.img_pause:
                    pauseClick();
                    break;
                case R.id.img_next:
                    nextClick();
                    break;
                case R.id.img_list:
                    listClick();
                    break;
                case R.id.img_music_mode:
                    modeClick();
                    break;
                case R.id.iv_record:
                    // Switching to record mode hides the track labels, pauses playback, closes an
                    // open list, and hides the list and mode buttons that do nothing in this mode.
                    imgMusic.setBackgroundResource(R.drawable.icon_music_normal);
                    imgRecord.setBackgroundResource(R.drawable.icon_music_record_highlight);
                    imgCenterIcon.setImageResource(R.drawable.icon_record_note);
                    mTvMusicSinger.setVisibility(View.GONE);
                    mTvMusicName.setVisibility(View.GONE);
                    isMusic = false;
                    recordMngr.initRecord();
                    startRecord();

                    isPlaying = false;
                    if (musicService != null)
                        musicService.pause();
                    if (mLayoutList.getVisibility() == View.VISIBLE)
                        listClick();
                    imgList.setVisibility(View.INVISIBLE);
                    imgMode.setVisibility(View.INVISIBLE);
                    break;
                case R.id.llayout_record:  //录音layout
                    isMusic = false;
                    recordMngr.initRecord();
                    startRecord();
                    //暂停音乐播放
                    isPlaying = false;
                    if (musicService != null)
                        musicService.pause();
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.img_music:
                    // Returning to music mode stops recording and always restarts playback, even
                    // if the music had been paused before recording.
                    imgMusic.setBackgroundResource(R.drawable.icon_music_highlight);
                    imgRecord.setBackgroundResource(R.drawable.icon_music_record_normal);
                    imgCenterIcon.setImageResource(R.drawable.icon_music_note);
                    mTvMusicSinger.setVisibility(View.VISIBLE);
                    mTvMusicName.setVisibility(View.VISIBLE);
                    isMusic = true;

                    //停止录音
                    stopRecord();
                    isPlaying = true;
                    if (musicService != null)
                        musicService.start();
                    if (imgList.getVisibility() == View.INVISIBLE) {
                        imgList.setVisibility(View.VISIBLE);
                        imgMode.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    }

    private void startRecord() {
        // Recording is only ever started and stopped through these two wrappers.
        recordMngr.resumeRecord();
    }

    private void stopRecord() {
        recordMngr.pauseRecord();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 rechecks both permissions directly on API 23 and above.
        if (requestCode == 101) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                int permissionAudio = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
                int permissionStorage = ContextCompat.checkSelfPermission(getActivity(), permissions[1]);
                checkPermissionUseful(permissionAudio, permissionStorage);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 100 takes the grant results by matching permission names; a permission missing
        // from the result stays 0, which equals PERMISSION_GRANTED.
        if (requestCode == 100) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                int permissionAudio = 0, permissionStorage = 0;
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(this.permissions[0]))
                        permissionAudio = grantResults[i];
                    if (permissions[i].equals(this.permissions[1]))
                        permissionStorage = grantResults[i];
                }
                checkPermissionUseful(permissionAudio, permissionStorage);
            }
        }
    }

    /**
     * Chooses a message: both denied gives the combined message, one denied gives its own message,
     * and only when both are granted is the service bound and no dialog shown.
     */
    private void checkPermissionUseful(int permissionAudio, int permissionStorage) {
        String strTip = "";
        if (permissionAudio != PackageManager.PERMISSION_GRANTED && permissionStorage != PackageManager.PERMISSION_GRANTED)
            strTip = getString(R.string.no_recode_sdcard_permission);
        else {
            if (permissionAudio != PackageManager.PERMISSION_GRANTED)
                strTip = getString(R.string.no_recode_permission);
            else if (permissionStorage != PackageManager.PERMISSION_GRANTED)
                strTip = getString(R.string.no_sdcard_permission);
            else
                bindService();
        }
        if (!"".equals(strTip))
            permissionsManager.showRationaleDialog(strTip, getString(R.string.tip_no_locate_permission));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is cleared before release, so a frame still in progress does not send a
        // colour after the fragment has stopped.
        recordMngr.setDataListener(null);
        recordMngr.releaseRecord();
    }
}
