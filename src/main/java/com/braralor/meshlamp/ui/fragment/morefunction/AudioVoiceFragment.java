/*
 * Captures microphone audio, turns each short block of samples into a frequency spectrum, and sets
 * the color of every lamp on the mesh from that spectrum. RecordManager owns the AudioRecord and a
 * task that TaskScheduler runs every 80 ms. Each run reads samples, keeps every stride-th one,
 * runs an in-place radix-2 FFT and hands the arrays of bin magnitudes to the listener. The
 * listener averages the first array, takes log10, maps the result to a color and sends it from
 * another scheduler task. start, pause and resume share the scheduled and paused flags and take
 * busyFlag as a spin lock, so only one of them changes state at a time.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braralor.meshlamp.service.MusicPlayService;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppUtils;
import unnamed.Complex;
import unnamed.DbToRgbMapper;
import unnamed.HsbColorConverter.HsbColorBuilder;
import unnamed.MeshCommandSender;
import unnamed.TaskScheduler;

public class AudioVoiceFragment extends BaseFragment {

    private static final String TAG = AudioVoiceFragment.class.getSimpleName();

    public static class RecordManager {

        /**
         * The capture format is fixed at 8 kHz, mono, 16-bit PCM, and both constructors and resume
         * use the same values.
         */
        private static final int DEFAULT_SAMPLING_RATE = 8000;
        private static final int DEFAULT_CHANNEL_CFG = AudioFormat.CHANNEL_IN_MONO;
        private static final int DEFAULT_PCM_FMT = AudioFormat.ENCODING_PCM_16BIT;

        /**
         * This is the step between samples kept for the FFT; the constructor recomputes it as
         * bufferSize/128, with a minimum of 1.
         */
        public int stride = 4;
        public ArrayList<short[]> bufferList = new ArrayList<>();
        /**
         * These are magnitude arrays waiting for the listener; they are added and drained in one
         * synchronized block, so each listener call gets the arrays gathered since the previous
         * call.
         */
        public  ArrayList<int[]> resultList = new ArrayList<>();

        public AudioRecord audioRecord;
        /**
         * The constructor overwrites this initial bufferSize. Each run resets fftSize to the
         * largest power of two not above the samples read.
         */
        public int bufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLING_RATE, DEFAULT_CHANNEL_CFG, DEFAULT_PCM_FMT), fftSize = 256;
        public MusicPlayService.IAudioRecordDataListener listener;

        /**
         * busyFlag guards start, pause and resume. scheduled makes start register the task only
         * once, and paused makes run return at once.
         */
        public AtomicBoolean busyFlag = new AtomicBoolean(false);
        public boolean scheduled = false;
        public boolean paused = false;

        public Runnable recordTask = new Runnable() {

            // pcmBuffer holds bufferSize shorts, but each read fills only the first bufferSize/8,
            // so fftSize always fits in windowBuffer's 8192 slots.
            public short[] pcmBuffer = new short[bufferSize];
            public short[] windowBuffer = new short[8192];
            public AppUtils.Throttle gapControl = new AppUtils.Throttle(80);

            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                // The run skips its work when the task is not scheduled, capture is paused, or the
                // throttle refuses this pass.
                if (!scheduled || paused || !gapControl.tryPass()) {
                    return;
                }

                // Until resume has called startRecording, or after pause has stopped capture,
                // nothing is read.
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    return;
                }

                // AudioRecord.read returns the number of shorts read or a negative error code.
                int res = audioRecord.read(pcmBuffer, 0, bufferSize/8);
                Log.i(TAG, "readed stamp: " + res);
                synchronized (bufferList) {
                    bufferList.add(pcmBuffer);
                }

                // For example, 100 shorts read give 64. A negative error code gives 0, which
                // leaves size 0, an empty FFT and an empty result array.
                fftSize = toPowerOfTwo(res);
                System.arraycopy(pcmBuffer, 0, windowBuffer, 0, fftSize);

                Log.i(TAG, "cp to tmpBuf stamp");

                // Ceiling division rounded down to a power of two for the FFT: with fftSize 256 and
                // stride 31 this gives 9, then 8 points; the loop below fills exactly this many slots.
                int size = toPowerOfTwo((fftSize + stride - 1) / stride);
                Complex[] complexs = new Complex[size];
                int[] resultBuffer = new int[size];

                Log.i(TAG, "alloc fft stamp");

                // This keeps samples 0, stride, 2*stride and so on, size values in all. With
                // fftSize 64 and stride 4 it keeps indices 0 to 60 into 16 points.
                for (int i = 0; i < size * stride; i += stride) {
                    complexs[i / stride] = new Complex(windowBuffer[i]);
                }

                fft(complexs, size);

                // Magnitude of each bin as an int; bin i is frequency i times the reduced rate
                // over size.
                for (int i = 0; i < size; i++) {
                    resultBuffer[i] = complexs[i].magnitude();
                    Log.i(TAG, "complexs[ i ].magnitude()" + complexs[i].magnitude());
                }

                ArrayList<int[]> localList = new ArrayList<>();

                // The arrays are copied and cleared under the lock, so the listener runs outside
                // it on the scheduler's thread.
                synchronized (resultList) {
                    resultList.add(resultBuffer);
                    if (resultList.size() == 0) return;

                    localList = (ArrayList<int[]>) resultList.clone();
                    resultList.clear();
                }
                if (listener != null) {
                    Log.d(TAG, "new record value:     "+localList.toString());
                    listener.onAudioRecordData(localList);
                }

                Log.i(TAG, "end stamp");
            }
        };

        public RecordManager() {
            this(AudioRecord.getMinBufferSize(DEFAULT_SAMPLING_RATE, DEFAULT_CHANNEL_CFG, DEFAULT_PCM_FMT));
        }

        /**
         * Building the AudioRecord needs microphone permission. For example, a minimum buffer size
         * of 1280 gives stride 10. The constructor does not start capture.
         */
        @SuppressLint("MissingPermission")
        public RecordManager(int bufferSize) {
            this.bufferSize = bufferSize;
            this.bufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLING_RATE, DEFAULT_CHANNEL_CFG, DEFAULT_PCM_FMT);

            stride = this.bufferSize > 128 ? this.bufferSize / 128 : 1;
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    DEFAULT_SAMPLING_RATE,
                    DEFAULT_CHANNEL_CFG,
                    DEFAULT_PCM_FMT,
                    this.bufferSize);
        }

        /**
         * Spins until it takes busyFlag, schedules the task on the first call only, and clears
         * paused. Capture itself begins in resume.
         */
        public void start() {
            while (!busyFlag.compareAndSet(false, true));
            Log.i(TAG, "Start to init record!");

            if (!scheduled) {
                scheduled = true;
                TaskScheduler.getInstance().schedule(recordTask, 80, 0);
            }

            paused = false;
            busyFlag.set(false);
        }

        /**
         * Sets paused before stopping, so a run already past its first check still finds the
         * recorder not recording and returns.
         */
        public void pause() {
            while (!busyFlag.compareAndSet(false, true));
            Log.i(TAG, "Start to pause record!");

            paused = true;
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                audioRecord.stop();
            busyFlag.set(false);
        }

        /**
         * Clears paused and starts capture, so the scheduled task begins to produce data.
         */
        public void resume() {
            while (!busyFlag.compareAndSet(false, true));
            Log.i(TAG, "Start to resume record!");

            paused = false;
            // Recording starts only from the stopped state; start alone does not begin capture. A
            // recorder built before the microphone was allowed is built again.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, DEFAULT_SAMPLING_RATE,
                        DEFAULT_CHANNEL_CFG, DEFAULT_PCM_FMT, bufferSize);
            }
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED
                    && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED)
                audioRecord.startRecording();
            busyFlag.set(false);
        }

        public void setListener(MusicPlayService.IAudioRecordDataListener l) {
            this.listener = l;
        }

        /**
         * Greatest power of 2 less than or equal to val,
         * (0 for val 0).
         */
        public static int toPowerOfTwo(int val) {
            // The loop doubles pot until it passes val, then halves it. For val 100, pot runs 1, 2
            // and so on up to 128, and 64 is returned. For val 128, 128 is returned; negative
            // values give 0.
            int pot;
            for (pot = 1; pot <= val; pot <<= 1) {
            }
            return pot >> 1;
        }

        /**
         * In-place radix-2 FFT: bit-reversal reordering followed by butterfly passes.
         */
        public static void fft(Complex[] x, int n) {
            // n must be a power of two no greater than x.length. The result replaces x[0..n-1],
            // and n below 2 leaves x unchanged.
            int k, q, p, Lstar;
            double theta;
            Complex temp, t, wm = new Complex();

            if (n < 2) {
                return;
            }
            // Finds m = log2(n). For n 8, s goes 4, 2, 1 while m goes 2, 3, so m ends at 3 stages.
            int m = 1;
            int s = n;
            while (true) {
                s /= 2;
                if (s == 1) break;
                m++;
            }

            // p tracks the bit-reversed index of q. For n 8, q 1 swaps with p 4, q 3 with 6, q 2
            // maps to itself. Indices 0 and n-1 are their own reverses, which is why q runs 1 to
            // n-2, and swapping only when q<p stops pairs swapping back.
            Lstar = n / 2;
            p = Lstar;
            for (q = 1; q <= (n - 2); q++) {
                if (q < p) {
                    temp = x[p];
                    x[p] = x[q];
                    x[q] = temp;
                }

                k = Lstar;
                while (k <= p) {
                    p -= k;
                    k /= 2;
                }
                p += k;
            }

            // Stage s joins blocks of half-size NOT2 into spans of M = 2^s, using twiddle factor
            // e^(-2*pi*i*k/M) with the float value of pi.
            for (s = 1; s <= m; s++) {
                int M = (int) Math.pow(2, s);
                int NOT2 = M / 2;
                for (k = 0; k < NOT2; k++) {
                    theta = 2 * 3.14159274f / M * k;
                    wm.real = Math.cos(theta);
                    wm.imag = -1 * Math.sin(theta);
                    for (q = k; q < n; q += M) {
                        // t must be computed and the lower slot written from the old x[q] before
                        // x[q] itself is replaced.
                        t = x[q + NOT2].multiply(wm);
                        x[q + NOT2] = x[q].subtract(t);
                        x[q] = x[q].add(t);
                    }
                }
            }
        }
    }

    /**
     * This throttle is separate from the record task's own, and it limits how often colors are
     * sent.
     */
    public AppUtils.Throttle gapCtl = new AppUtils.Throttle(80);
    private RecordManager recordMngr;
    private MusicPlayService.IAudioRecordDataListener audioRecordDataListener = new MusicPlayService.IAudioRecordDataListener() {
        public DbToRgbMapper colorMapper = new DbToRgbMapper();

        @Override
        public void onAudioRecordData(ArrayList<int[]> data) {

            Log.i(TAG, "DB -> RGB: --- + c");

            // Only the first array of each batch is used, and the rest are dropped.
            if (data.size() > 0 && gapCtl.tryPass()) {
                double sum = 0;

                for (int val : data.get(0)) sum += val;
                // This is the mean magnitude followed by log10, so a mean of 1000 gives 3.0.
                double dbVal = sum / (double) data.get(0).length;
                dbVal = Math.log10(dbVal);

                final double logValue = dbVal;
                final HsbColorBuilder color = colorMapper.map(dbVal);

                // The send runs as its own scheduler task, not inside the record task. 65535
                // equals 0xFFFF, and -30 is the byte 0xe2 that the other fragments also send.
                TaskScheduler.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "DB -> RGB: " + logValue + " -> " + String.valueOf(color));
                        MeshCommandSender.sendRgbCommand(65535, (byte) -30, color);
                    }
                });
            }
        }
    };

    private void startRecord() {
        recordMngr.resume();
    }

    private void stopRecord() {
        recordMngr.pause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the listener must be set before start schedules the task, and resume
        // then begins capture.
        recordMngr = new RecordManager();
        recordMngr.setListener(audioRecordDataListener);
        recordMngr.start();

        startRecord();

        return inflater.inflate(R.layout.fragment_audio_voice, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses capture when the fragment is destroyed; onDestroyView has unscheduled the task.
        stopRecord();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopRecord();
        // The task is removed before the recorder is released, so no later run reads from a
        // released recorder.
        TaskScheduler.getInstance().removeTask(recordMngr.recordTask);
        recordMngr.audioRecord.release();
    }
}
