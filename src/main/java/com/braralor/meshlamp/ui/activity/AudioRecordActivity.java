/*
 * Records microphone audio on a background task and turns each chunk into one RGB command for the
 * mesh. startRecord sets mIsRecord and runs a RecordTask, whose loop reads about every 120 ms and
 * hands each buffer to parase. parase takes every GAP-th sample, runs an in-place FFT, averages
 * the magnitudes, maps the average through DbToRgbMapper and sends the result to address 65535.
 * stopRecord clears the flag, so the loop ends and the recorder is stopped and released. The task
 * sets GAP before the loop starts, and parase reads it.
 */
package com.braralor.meshlamp.ui.activity;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ws.mesh.asled.R;

import java.util.ArrayList;

import unnamed.Complex;
import unnamed.DbToRgbMapper;
import unnamed.MeshCommandSender;

public class AudioRecordActivity extends AppCompatActivity
{
    private ArrayList<short[]> inBuf = new ArrayList<short[]>();
    private ArrayList<int[]> outBuf = new ArrayList<>();
    public short[] tmpBuf;
    public int length = 256;
    public int GAP = 4;
    public final static float pi = 3.14159265359f;

    //for fft
    public static void fft(Complex[] xin, int N) {
        int l, ip;
        int m = 1;
        int i, j, lei;

        if (N < 2) {
            return;
        }
        // Halving counts the stages, m = log2(N). For example, N=8 gives M=4, then 2, then 1, so
        // m=3.
        int M = N;
        while (true) {
            M = M / 2;
            if (M == 1) {
                break;
            }
            m = m + 1;
        }
        int n = N;
        int nn = n - 2;
        Complex t;
        // bit-reversal reordering
        j = N / 2;
        // Walks j through the bit-reversed indices and swaps each pair once (i < j). For N=8 this
        // swaps 1↔4 and 3↔6.
        for (i = 1; i <= nn; i++) {
            if (i < j) {
                t = xin[j];
                xin[j] = xin[i];
                xin[i] = t;
            }
            int k = N / 2;  //N=2^m
            while (j >= k) {
                j = j - k;
                k = k / 2;
            }
            j = j + k;
        }

        Complex w = new Complex();
        // Stage l merges blocks of size le2 = 2^l. The twiddle factor w = e^(-i·2π·jj/le2) is
        // shared by every butterfly with the same offset jj.
        for (l = 1; l <= m; l++) {
            int le2 = (int) Math.pow(2, l);
            lei = le2 / 2;
            for (int jj = 0; jj < lei; jj++) {
                double angle = 2 * pi / le2 * jj;
                w.real = Math.cos(angle);
                w.imag = Math.sin(angle) * -1.0;

                for (int ii = jj; ii < n; ii = ii + le2) {
                    ip = ii + lei;
                    t = (xin[ip]).multiply(w);
                    xin[ip] = xin[ii].subtract(t);
                    xin[ii] = xin[ii].add(t);
                }
            }

        }
    }


    private boolean mIsRecord;
    private int frequence = 8000;  	//录制频率
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;	    //单声道
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;		//量化位数
    private int mBufferSize;				//录音最小buffer大小
    public class RecordTask extends AsyncTask<Void,Void,Void>
    {
        @Override
        public Void doInBackground(Void... params)
        {
            mBufferSize=AudioRecord.getMinBufferSize(frequence,channelConfig, audioEncoding);
            AudioRecord audioRecord= new AudioRecord(MediaRecorder.AudioSource.MIC,frequence,channelConfig,audioEncoding,mBufferSize);
            short[] buffer=new short[mBufferSize];

            audioRecord.startRecording();//开始录制
            // Decimation step that keeps the FFT at about 128 points or fewer. For example, a
            // minimum buffer of 640 gives GAP=5.
            GAP = mBufferSize > 128 ? mBufferSize/128 : 1;
            while(mIsRecord)
            {
                try
                {
                    Thread.currentThread().sleep(120);
                    int bufferReadResult=audioRecord.read(buffer, 0, mBufferSize);
                    parase(buffer, bufferReadResult);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            audioRecord.stop();
            audioRecord.release();
            return null;
        }
    }

    /**
     * Largest power of two not above u. For example, 1000 gives 512, and 0 or a negative read
     * result gives 0.
     */
    private static int up2int(int u)
    {
        int i = 1;
        while(i <= u) i <<= 1;
        return i >> 1;
    }

    public void parase(short[] b, int size)
    {
        inBuf.clear();
        tmpBuf = new short[8192];
        DbToRgbMapper mapper = new DbToRgbMapper();
        synchronized(inBuf) {
            inBuf.add(b);
        }
        // The copy into the 8192-slot tmpBuf needs length ≤ 8192 and needs b to hold at least
        // length samples.
        length = up2int(size);
        System.arraycopy(b, 0, tmpBuf, 0, length);

        // take every GAP-th sample, a power-of-two count for the FFT
        int fftLength = up2int((length + GAP - 1) / GAP);
        int[] tmp = new int[fftLength];

        Complex[] x = new Complex[fftLength];//申请复数数组
        int i = 0;
        for(i = 0; i < fftLength * GAP; i += GAP)
        {
            Short s = tmpBuf[i];
            x[i/GAP] = new Complex(s.doubleValue());
        }
        //FFT TRANS
        fft(x,fftLength);
        for(i=0;i<fftLength;i++){
            tmp[i] = x[i].magnitude();
        }

        double sum = 0;
        for(i = 0; i < fftLength; i ++)
        {
            sum += tmp[i];
        }

        // The mean magnitude over all bins, not the peak, decides the colour sent to address
        // 65535.
        MeshCommandSender.sendRgbCommand(65535, (byte) 0xe2, mapper.map(sum / fftLength));
    }


    private void startRecord()
    {
        mIsRecord = true;
        RecordTask task=new RecordTask();
        task.execute();
    }

    private void stopRecord()
    {
        mIsRecord = false;
    }

    @Override
    protected void onDestroy()
    {
        stopRecord();
        super.onDestroy();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record);
        findViewById(R.id.start_record).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startRecord();
            }
        });

        findViewById(R.id.stop_record).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                stopRecord();
            }
        });
    }
}
