/*
 * Turns phone accelerometer readings into colour commands for the lamp at the mesh address passed
 * in the launching intent. The isShake flag, toggled by the mode buttons, picks how each event is
 * handled. Shake mode turns a large jolt into a vibration, an image animation and a random hue.
 * Dance mode maps the three axis readings to three colour values. Commands are handed to
 * TaskScheduler rather than sent from the sensor callback, and onCreateView must run before
 * onStart, because it fetches the SensorManager that onStart registers with.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import unnamed.AppUtils.AnimationHelper;
import unnamed.AppUtils.AnimationHelper.AnimationConfig;
import unnamed.AppUtils.Throttle;
import unnamed.HsbColorConverter.HsbColorBuilder;
import unnamed.MeshCommandSender;
import unnamed.TaskScheduler;

public class ShakeDanceFragment extends BaseFragment implements View.OnClickListener {
    public final static String TAG = ShakeDanceFragment.class.getSimpleName();
    public SensorManager sensorManager;
    public ImageView centerImg;
    public ImageView imgShakeMini;
    public ImageView imgDanceMini;
    public Button btnShake;
    public Button btnDance;
    /**
     * Starts in shake mode; onClick only flips this flag and the view styling when the selected
     * mode actually changes, so repeated taps on the active mode do nothing.
     */
    public boolean isShake = true;
    public TextView centerText;

    private int mDeviceAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_shake_dance, container, false);

        centerImg = (ImageView) view.findViewById(R.id.center_image);
        imgShakeMini = (ImageView) view.findViewById(R.id.img_shake_mini);
        imgShakeMini.setOnClickListener(this);
        imgDanceMini = (ImageView) view.findViewById(R.id.img_dance_mini);
        imgDanceMini.setOnClickListener(this);
        btnShake = (Button) view.findViewById(R.id.btn_shake);
        btnDance = (Button) view.findViewById(R.id.btn_dance);
        btnShake.setOnClickListener(this);
        btnDance.setOnClickListener(this);
        centerText = (TextView) view.findViewById(R.id.action_title);


        // Both system services are fetched here, so the null checks in the lifecycle methods only
        // skip work if these lookups returned null.
        sensorManager = (SensorManager) getActivity().getSystemService(
                Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);

        // Falls back to 0xffff when the intent carries no "mCurrMeshAddress" extra; every command
        // from this fragment goes to this address.
        mDeviceAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xffff);
        return view;
    }


    public Vibrator vibrator;
    /**
     * Registered in onStart and removed in onStop; the same listener serves both modes and
     * branches on isShake per event.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        // A false tryPass drops the event: sampleInterval gates every event in both modes, and
        // shakeInterval additionally gates consecutive shake triggers.
        public Throttle shakeInterval = new Throttle(500), sampleInterval = new Throttle(80);
        // A -100.0 sentinel marks "no reading yet"; the first magnitude replaces it and is never
        // updated afterwards, so later readings are compared with that first sample.
        public double lastMagnitude = -100.0;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!sampleInterval.tryPass())
                return;
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];
            double MediumValue = 17.64;
            if(isShake) {
                // Magnitude of the acceleration vector; a phone at rest reads about 9.8 (gravity
                // alone).
                double value = Math.pow((x * x + y * y + z * z), 0.5);// 总的加速度
                if (lastMagnitude == -100.0)
                    lastMagnitude = value;
                Log.i(TAG, "MedumValue / value / delta: " + MediumValue + " / " + value + "/" + (lastMagnitude - value));
                // Triggers on a change of at least 6 from the first magnitude in either direction;
                // for example, a first reading of 9.8 followed by 16.0 gives a delta of 6.2 and
                // fires, while 15.0 (5.2) does not.
                if (Math.abs(lastMagnitude - value) >= 6 && shakeInterval.tryPass()) // 与第一次的总加速度变化差值>=6，摇一摇
                    Shake();
            } else {
                UpdateAcceleration(event.values);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Runs on the sensor callback thread, so the vibration and animation start immediately, while
     * the mesh send is queued on TaskScheduler.
     */
    public void Shake() {
        Log.i(TAG, "Shaked!");
        if (vibrator != null)
            vibrator.vibrate(200);
        // scale out and scale in
        ImageView v = centerImg;
        //该值设置为0.382秒
        long duration = 382;
        AnimationConfig config = new AnimationConfig();
        // The animation config takes seconds, so 382 ms becomes 0.382.
        config.withDuration(duration / 1000f); // secs

        AnimationHelper.buildAnimatorSet(v, 35, config).start();
        //随机生成一个颜色
        double newColor;
        // Redraws a random hue in [0, 1) until it lies 0.3 to 0.7 away from the previous one, so
        // consecutive shakes give clearly different colours; after 0.0 the new hue falls in [0.3,
        // 0.7], and after 0.5 it falls in [0, 0.2] or [0.8, 1).
        for(newColor = Math.random(); Math.abs(newColor-lastShakeColor)<0.3 || Math.abs(newColor-lastShakeColor)>0.7; newColor = Math.random());
        lastShakeColor = newColor;
        // A final copy lets the Runnable capture the chosen hue; saturation and brightness are
        // fixed at full.
        final double hue = newColor;
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HsbColorBuilder sendBuilder = new HsbColorBuilder(hue, 1.0d, 1.0d);
                MeshCommandSender.sendRgbCommand(mDeviceAddress, (byte) 0xe2, sendBuilder);
            }
        });
    }
    private double lastShakeColor = 0.0f;

    /**
     * Called for every sampled event in dance mode; the axis values are captured as finals so the
     * queued task uses this event's readings.
     */
    public void UpdateAcceleration(float[] sensors) {
        final float absX = Math.abs(sensors[0]);
        final float absY = Math.abs(sensors[1]);
        final float absZ = Math.abs(sensors[2]);
        Log.i(TAG, "Acceleration of Gravity, X = " + absX + " Y = " + absY + " Z = " + absZ);
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                float max = 0;
                max = (absX > absY) ? absX : absY;
                max = (max < absZ) ? absZ : max;
                // The largest absolute axis sets the scale, floored at 3. For example, (9.8, 0, 0)
                // gives 9.8 and (255, 0, 0). Near-still readings of (1, 1, 1) use 3 and give (85,
                // 85, 85) rather than full 255s, and the floor also avoids dividing by zero.
                max = (max < 3) ? 3 : max;
                // Each component is an axis magnitude divided by the largest one, so the values
                // stay within 0 to 255.
                HsbColorBuilder sendBuilder = new HsbColorBuilder((int)((absX/max)*255), (int)((absY/max)*255), (int)((absZ/max)*255));
                MeshCommandSender.sendRgbCommand(mDeviceAddress, (byte) 0xe2, sendBuilder);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // A null view cannot be matched to a mode, so it is ignored.
        if(v == null){
            return;
        }
        switch (v.getId()){
            case R.id.img_shake_mini:
            case R.id.btn_shake:
                if(!isShake){
                    imgShakeMini.setImageResource(R.drawable.shake_mini_pic_enable);
                    imgDanceMini.setImageResource(R.drawable.dance_mini_pic_disable);
                    btnDance.setBackgroundResource(R.drawable.ctrl_dev_breath_background);
                    btnShake.setBackgroundResource(R.drawable.ctrl_device_color_tab_background);
                    btnShake.setTextColor(getResources().getColor(R.color.status_bar));
                    btnDance.setTextColor(getResources().getColor(R.color.white));
                    centerImg.setImageResource(R.drawable.shake_main_pic);
                    centerText.setText(getResources().getString(R.string.shake_string));
                    isShake = true;
                }
                break;
            case R.id.img_dance_mini:
            case R.id.btn_dance:
                if(isShake){
                    imgShakeMini.setImageResource(R.drawable.shake_mini_pic_disable);
                    imgDanceMini.setImageResource(R.drawable.dance_mini_pic_enable);
                    btnDance.setBackgroundResource(R.drawable.ctrl_device_breath_tab_background);
                    btnShake.setBackgroundResource(R.drawable.ctrl_dev_color_background);
                    btnShake.setTextColor(getResources().getColor(R.color.white));
                    btnDance.setTextColor(getResources().getColor(R.color.status_bar));
                    centerImg.setImageResource(R.drawable.dance_main_pic);
                    centerText.setText(getResources().getString(R.string.dance_string));
                    isShake = false;
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "Start shake...");
        // Registers at game-rate delivery; sampleInterval still thins the events that actually
        // reach the mode handlers.
        if (sensorManager != null)
            sensorManager.registerListener(sensorEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop stops colour commands while the fragment is not
        // visible; onStart registers it again.
        if (sensorManager != null)
            sensorManager.unregisterListener(sensorEventListener);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Stop shake...");
        // Unregisters again in case onStop did not run, and cancels any vibration still in
        // progress from a recent shake.
        if (sensorManager != null)
            sensorManager.unregisterListener(sensorEventListener);
        if (vibrator != null)
            vibrator.cancel();
        super.onDestroy();
    }
}
