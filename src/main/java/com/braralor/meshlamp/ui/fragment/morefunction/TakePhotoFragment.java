/*
 * Lets the user pick a colour from the live camera preview or from a chosen image and sends it as
 * RGB bytes to the device at mMeshAddress. In camera mode, each preview frame may start a
 * PreviewFrameTask, which decodes the centre pixel of the YUV frame into mFocusColor on a worker
 * thread. In picture mode, dragging the centre marker over the shown image makes setFocusColor
 * sample the bitmap pixel under it. mCamFlg picks the source, and the add click (also replayed by
 * updateColor while resumed) refreshes the swatch and labels and sends the colour. The camera is
 * opened only once the surface exists and camera permission is granted, and is released when the
 * surface is destroyed.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.utils.permissions.PermissionsListener;
import com.ws.mesh.asled.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.AppUtils;
import unnamed.HsbColorConverter;
import unnamed.MeshCommandSender;
import unnamed.PermissionsManager;
import unnamed.TaskScheduler;

public class TakePhotoFragment extends BaseFragment implements View.OnClickListener{

    private final static String TAG = TakePhotoFragment.class.getSimpleName();
    /**
     * Read from the "mCurrMeshAddress" intent extra, defaulting to 0xffff, and used as the
     * destination of every colour command.
     */
    private int mMeshAddress;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private ImageView mPhotoView;

    private ImageView mCenterImg;
    private TextView mAddView, mCancelView;
    private TextView mRed,mGreen,mBlue;
    private Button mChoosePicView,mChooseCamView;
    private Bitmap mPreBitmap;

    private PermissionsManager permissionsManager;
    /**
     * True while the camera preview is the colour source; false once an image result arrives.
     * Marker dragging is ignored while it is true.
     */
    private boolean mCamFlg = true;
    /**
     * Last sampled colour, starting as opaque white; written by PreviewFrameTask on a worker
     * thread and by setFocusColor on the UI thread.
     */
    private int mFocusColor =0xffffffff;

    public final static int REQUEST_IMG = 666;
    private PreviewFrameTask mTask;
    private View mColorPreView;
    /**
     * Shared by all PreviewFrameTasks, so only frames that pass it are decoded; built with 80, as
     * is the drag throttle.
     */
    private AppUtils.Throttle previewHzCtl = new AppUtils.Throttle(80);

    private String permissions[] = {Manifest.permission.CAMERA};


    /**
     * Replays an add-button click through runOnUiThread because the click path updates views;
     * scheduled in onResume and removed in onPause.
     */
    private Runnable updateColor = new Runnable() {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onClick(mAddView);
                }
            });
        }
    };


    /**
     * Ties the camera's lifetime to the surface: permission request on create, configuration on
     * change, release on destroy.
     */
    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            // Only opens the camera on grant; configuration waits for surfaceChanged, which
            // follows surfaceCreated.
            permissionsManager.setListenerAndRequest(new PermissionsListener() {
                @Override
                public void onRationaleNeeded() {
                    getActivity().finish();
                }

                @Override
                public void onDenied(String... permission) {
                    permissionsManager.doRequestPermissions(permission);
                }

                @Override
                public void onGranted() {
                    mCamera = Camera.open();
                }
            });

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {
            // When permission was not yet granted here, mCamera is null and checkPermissionUseful
            // later opens and configures it instead.
            if (mCamera != null) {
                initCamera();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "surfaceDestroyed  ");
            // cancel(true) interrupts a running decode; the task also checks mCamera, which is
            // nulled just below.
            if (mTask != null && !mTask.isCancelled()) {
                mTask.cancel(true);
            }

            if (mCamera != null) {
                // The preview callback is removed before stopPreview and release so no frame
                // arrives for a released camera. mCamera is nulled so pending tasks skip it.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }

            // Undoes the keep-screen-on flag added in initCamera.
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    };

    /**
     * Shared by both permission-result paths (codes 100 and 101). On grant it opens and configures
     * the camera directly, since surfaceChanged may already have run while mCamera was null.
     */
    private void checkPermissionUseful(int result) {
        if (result != PackageManager.PERMISSION_GRANTED) {
            String msg = getString(R.string.no_camera_permission);
            permissionsManager.showRationaleDialog(msg, getString(R.string.tip_no_locate_permission));
        } else {
            mCamera = Camera.open();
            initCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMG) {
            // A cancelled or empty pick shows a toast and returns to camera mode rather than
            // leaving the preview hidden.
            if (resultCode != Activity.RESULT_OK || data == null) {
                showToast(getResources().getString(R.string.take_pic_fail), false);
                setCamBackground();
                return;
            }
            mCamFlg = false;
            Uri uri = data.getData();
            Log.d(TAG, "onActivityResult " + uri);
            //get photo
            mSurfaceView.setVisibility(View.INVISIBLE);
            mPhotoView.setImageURI(uri);
            mPhotoView.setVisibility(View.VISIBLE);
            mPhotoView.postInvalidate();
        }

        //checkSystemPermission
        if (requestCode == 101) {
            // Re-checks camera permission on API 23+ when a result with request code 101 arrives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionResult = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
                checkPermissionUseful(permissionResult);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Every button except add gets the pulse animation; add is also clicked by updateColor.
        if (v.getId() != R.id.photo_add) {
            AppUtils.pulseView(v);
        }

        switch (v.getId()) {
            case R.id.photo_add:
                // Re-samples first, then getFocusColor refreshes the swatch and labels; the final
                // copy lets the worker send the colour as it was at click time.
                setFocusColor();
                final int focusColor = getFocusColor();

                TaskScheduler.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        byte red, green, blue;
                        // The byte casts keep the low eight bits, so 200 logs as -56 but goes out
                        // as 0xC8.
                        red = (byte) (Color.red(focusColor) & 0xff);
                        green = (byte) (Color.green(focusColor) & 0xff);
                        blue = (byte) (Color.blue(focusColor) & 0xff);
                        Log.i(TAG, "R: " + red +" G: "+ green + " B:"+blue +" -- ");
                        // The payload is nine bytes, with red, green and blue at offsets 1 to 3
                        // and the other bytes fixed.
                        MeshCommandSender.sendCommand(mMeshAddress, (byte) 0xe2,
                                new byte[]{0x09, red, green, blue, 0x0, 0x0, 0x0, 0x0, 0x07});
                    }
                });


                break;
            case R.id.photo_cancel:
                getActivity().finish();
                break;
            case R.id.pic_pick:
                setPicBackground();
                break;
            case R.id.cam_pick:
                setCamBackground();
                break;
        }
    }

    /**
     * Only opens the picker and highlights the picture button; mCamFlg stays true until
     * onActivityResult gets a result, so the camera stays the source meanwhile.
     */
    private void setPicBackground() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        getActivity().startActivityForResult(intent, REQUEST_IMG);
        mChooseCamView.setBackgroundResource(R.drawable.icon_camera_light);
        mChoosePicView.setBackgroundResource(R.drawable.icon_pic_white);
    }

    /**
     * Makes the SurfaceView visible, which recreates the surface and goes through mCallback again.
     */
    private void setCamBackground() {
        mPhotoView.setVisibility(View.INVISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);
        mCamFlg = true;
        mChooseCamView.setBackgroundResource(R.drawable.icon_camera_white);
        mChoosePicView.setBackgroundResource(R.drawable.icon_pic_light);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finds the camera entry in the result arrays; if it is absent the default counts as
        // granted. For example, permissions {CAMERA} with grants {DENIED} leads to the rationale
        // dialog.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionResult = PackageManager.PERMISSION_GRANTED;
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(this.permissions[0])) {
                        permissionResult = grantResults[i];
                    }
                }
                checkPermissionUseful(permissionResult);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.take_photo, container, false);
        mMeshAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xffff);

        mAddView = (TextView) view.findViewById(R.id.photo_add);
        mCancelView = (TextView) view.findViewById(R.id.photo_cancel);
        mChoosePicView = (Button) view.findViewById(R.id.pic_pick);
        mChooseCamView = (Button) view.findViewById(R.id.cam_pick);
        mColorPreView = (View) view.findViewById(R.id.color_preview);
        mRed = (TextView) view.findViewById(R.id.tv_rgb_r);
        mGreen = (TextView) view.findViewById(R.id.tv_rgb_g);
        mBlue = (TextView) view.findViewById(R.id.tv_rgb_b);

        mAddView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mChoosePicView.setOnClickListener(this);
        mChooseCamView.setOnClickListener(this);

        mCenterImg = (ImageView) view.findViewById(R.id.photo_center);
        mPhotoView = (ImageView) view.findViewById(R.id.photo_pic);
        mPhotoView.setVisibility(View.INVISIBLE);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.photo_cam);
        mHolder = mSurfaceView.getHolder();

        // Drags the centre marker inside the shown image; in camera mode events are still consumed
        // but nothing moves.
        mCenterImg.setOnTouchListener(new View.OnTouchListener() {
            public int downX = 0;
            public int downY = 0;
            public int viewWidth = 0;
            public int viewHeight = 0;
            public AppUtils.Throttle smoother = new AppUtils.Throttle(80);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // performClick is called for every event, not only on release.
                v.performClick();
                if (mCamFlg) return true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        viewWidth = v.getWidth();
                        viewHeight = v.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // New left edge = current left + finger travel since the down point.
                        // Because layout moves the view, event coordinates stay relative to the
                        // marker and the finger stays anchored. For example, left 100, down at 20,
                        // now at 35 gives 115.
                        int x = v.getLeft() + (int) event.getX() - downX;
                        int y = v.getTop() + (int) event.getY() - downY;

                        // Clamps so the whole marker stays within mPhotoView's edges. For example,
                        // photo spanning 0 to 500 with a 40-wide marker keeps x between 0 and 460.
                        if (x < mPhotoView.getLeft()) {
                            x = mPhotoView.getLeft();
                        } else if (x > mPhotoView.getRight() - viewWidth) {
                            x = mPhotoView.getRight() - viewWidth;
                        }
                        if (y < mPhotoView.getTop()) {
                            y = mPhotoView.getTop();
                        } else if (y > mPhotoView.getBottom() - viewHeight) {
                            y = mPhotoView.getBottom() - viewHeight;
                        }

                        v.layout(x, y, x + viewWidth, y + viewHeight);
                        v.postInvalidate();
                        // Sampling is throttled while moving; ACTION_UP samples once more, so the
                        // final position always counts.
                        if (smoother.tryPass()) setFocusColor();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, " ACTION_UP event ");
                        setFocusColor();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mHolder.addCallback(mCallback);

        permissionsManager = new PermissionsManager(getActivity(), permissions);
        return view;
    }

    @Override
    public void onPause() {
        TaskScheduler.getInstance().removeTask(updateColor);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskScheduler.getInstance().schedule(updateColor, 80, 0);
    }

    /**
     * Besides returning the colour, it paints the swatch and writes the three channel labels.
     * Rebuilding through Color.rgb forces alpha to 0xff after the swatch was painted, so
     * 0x80FF0000 is returned as 0xFFFF0000.
     */
    public int getFocusColor() {


        mColorPreView.setBackgroundColor(mFocusColor);
        int arr[] = new int[]{Color.red(mFocusColor), Color.green(mFocusColor), Color.blue(mFocusColor)};
        mFocusColor = Color.rgb(arr[0], arr[1], arr[2]);

        mRed.setText("" + arr[0]);
        mGreen.setText("" + arr[1]);
        mBlue.setText("" + arr[2]);
        return mFocusColor;
    }

    /**
     * The sample point is the marker's centre, from getX/getY (which include translation) plus
     * half its size.
     */
    public int setFocusColor() {
        int x = (int) mCenterImg.getX() + mCenterImg.getWidth() / 2;
        int y = (int) mCenterImg.getY() + mCenterImg.getHeight() / 2;
        Bitmap bt = null;

        if (mCamFlg) {
            bt = mPreBitmap;
        } else if (mPhotoView.getDrawable() != null) {
            try {
                // Only a BitmapDrawable exposes pixels. Any other drawable falls back to a
                // placeholder resource so sampling still yields a colour; no drawable samples nothing.
                bt = ((BitmapDrawable) mPhotoView.getDrawable()).getBitmap();
            }catch (ClassCastException e){
                bt = BitmapFactory.decodeResource(
                        getResources(),R.drawable.not_support);

            }

        }

        if (bt != null) {
            if (mCamFlg) {
                // Camera mode reads the bitmap at the marker centre directly, with no scaling
                // between view and bitmap.
                mFocusColor = bt.getPixel(x, y);
            } else {

                Rect src = new Rect();
                Rect dst = new Rect();
                // getDrawingRect gives the view's visible area in its own coordinates.
                mPhotoView.getDrawingRect(src);

                Drawable drawable = mPhotoView.getDrawable();
                Rect bounds = drawable.getBounds();

                Rect bits = null;
                // Finds where the image sits inside the view when scaled to fit and centred; only
                // the drawable's aspect ratio is used. If the image is wider than the view, it
                // fills the width with bars above and below. For example, view 400x800 and bounds
                // 1000x500 give shown height 400*500/1000 = 200, with top (800-200)/2 = 300 and
                // bottom 500.
                if (((double) bounds.width()) / bounds.height() > ((double) src.width()) / src.height()) {
                    bits = new Rect(0,
                            (int) (src.height() - src.width() * bounds.height() / bounds.width()) / 2,
                            src.right,
                            (int) (src.height() + src.width() * bounds.height() / bounds.width()) / 2);
                } else {
                    bits = new Rect((int) (src.width() - src.height() * bounds.width() / bounds.height()) / 2,
                            0,
                            (int) (src.width() + src.height() * bounds.width() / bounds.height()) / 2,
                            src.height()
                    );
                }

                // Maps the point to a fraction of the shown image, then to bitmap pixels. For
                // example, x = 200 over a shown span of 0 to 400 gives 0.5, which is column 500 of
                // a 1000-wide bitmap.
                double factorX = ((double) x - (double)bits.left) / (double)bits.width();
                double factorY = ((double) y - (double)bits.top) / (double)bits.height();

                // The strict bounds keep each fraction below 1, so the pixel index stays under the
                // bitmap size; points on the bars sample white.
                if (bits.left < x && x< bits.right && bits.top <y && y<bits.bottom) {
                    mFocusColor = bt.getPixel((int) (factorX * (double)bt.getWidth()), (int) (factorY*(double)bt.getHeight()));
                }else {
                    mFocusColor = Color.rgb(255, 255, 255);
                }

            }
        } else {
            // With no bitmap, mFocusColor keeps its previous value; in camera mode this keeps the
            // value written by PreviewFrameTask.
            Log.d(TAG, "null ((BitmapDrawable) mPhotoView.getDrawable()).getBitmap()");
        }
        return mFocusColor;
    }

    /**
     * Infers the order of the size list from its first two heights: if they descend it takes the
     * first entry, otherwise the last. This reads at least two entries.
     */
    private void initCamera() {
        Camera.Parameters mParams = mCamera.getParameters();
        List<Camera.Size> sizes = mParams.getSupportedPreviewSizes();
        Camera.Size optimalSize = null;

        if (sizes.get(0).height >= sizes.get(1).height) {
            optimalSize = sizes.get(0);
        } else {
            optimalSize = sizes.get(sizes.size() - 1);
        }
        mParams.setPreviewSize(optimalSize.width, optimalSize.height);

        List<String> modes = mParams.getSupportedFocusModes();
        // Continuous-picture focus is set only if the camera lists it; otherwise the focus mode is
        // left as it was.
        for (String mode: modes){
            if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
                mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                break;
            }
        }

        mCamera.setParameters(mParams);

        //旋转显示？旋转90度
        mCamera.setDisplayOrientation(90);

        // Sends each preview frame to mPreviewCallback, which feeds PreviewFrameTask.
        mCamera.setPreviewCallback(mPreviewCallback);

        try {
            mCamera.setPreviewDisplay(mHolder);

            //开始预览
            mCamera.startPreview();

            mCamera.cancelAutoFocus();

        } catch (IOException e) {
            // On failure the camera is released and nulled so later callbacks and tasks skip it;
            // the screen flag is still added below.
            mCamera.release();
            mCamera = null;
            Log.d(TAG, e.getMessage());
        }
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns null when bytes is null; opts is optional, and BitmapFactory itself returns null for
     * data it cannot decode.
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }

    /**
     * Index of the smallest of three values. Ties between the first two pick index 1, while a tie
     * with the third keeps the earlier one, so {5,5,9} gives 1 and {9,4,4} gives 1.
     */
    private int getMinIndex(int[] colors) {
        int minIndex = colors[0] >= colors[1] ? 1 : 0;

        int minIndex2 = colors[2] >= colors[minIndex] ? minIndex : 2;

        return minIndex2;
    }

    /**
     * Index of the largest of three, with the same tie rules: {7,7,3} gives 1.
     */
    private int getMaxIndex(int[] colors) {
        int maxIndex = colors[0] <= colors[1] ? 1 : 0;

        int maxIndex2 = colors[2] <= colors[maxIndex] ? maxIndex : 2;

        return maxIndex2;
    }

    /**
     * Reads to end of stream in 1 KB chunks and closes the given input stream after a full read.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;

    }


    /**
     * Keeps at most one decode task alive: a frame arriving while one runs is dropped, a
     * still-pending task is cancelled and replaced, and a finished one is replaced.
     */
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (camera == null) return;
            if (mTask != null) {
                switch (mTask.getStatus()) {
                    case RUNNING:
                        return;
                    case PENDING:
                        mTask.cancel(false);
                        break;
                }
            }
            // execute queues the task on AsyncTask's serial executor; each task holds its own
            // frame reference.
            mTask = new PreviewFrameTask(data);
            mTask.execute((Void) null);
        }
    };


    public class PreviewFrameTask extends AsyncTask<Void,Void,Void>{

        public byte frameData[];

        public PreviewFrameTask(byte[] frameData) {
            this.frameData = frameData;
        }

        @Override
        public Void doInBackground(Void... voids) {

            // The throttle is checked here, so skipped frames cost a task but no decode; mCamera
            // can be null after surfaceDestroyed.
            if (!previewHzCtl.tryPass() || mCamera == null) return null;

            Camera.Size imageSize = mCamera.getParameters().getPreviewSize();

            // sample the centre pixel of the YUV preview frame (luma plane followed by interleaved chroma)
            int yIndex = (imageSize.height / 2) * imageSize.width + imageSize.width / 2;
            // Chroma starts after width*height luma bytes; each chroma row spans two luma rows and
            // holds interleaved pairs, so the centre pair is at row (height/2)/2, column width/2.
            // For 640x480 this gives yIndex 153920, uIndex 384320 and vIndex 384321.
            int uIndex = imageSize.height * imageSize.width + imageSize.width * ((imageSize.height / 2) / 2) + imageSize.width / 2;
            int vIndex = uIndex + 1;
            int colorY = frameData[yIndex] & 0xff;
            int colorU = frameData[uIndex] & 0xff;
            int colorV = frameData[vIndex] & 0xff;

            // Video-range conversion: luma offset by 16 and scaled by 1.164, chroma centred on
            // 128. For example, Y=16 with U=V=128 gives black, and Y=235 gives 254 on each
            // channel.
            int colorR =  (int)(1.164f*(colorY - 16) + 1.596f * (colorU - 128));
            int colorG =  (int)(1.164f*(colorY - 16) - 0.813f * (colorU - 128) - 0.391f* (colorV - 128));
            int colorB =  (int)(1.164f*(colorY - 16) + 2.018f * (colorV - 128));


            // Clamping to 0..255 keeps each channel from spilling into its neighbours when packed.
            if (colorR < 0) colorR = 0;
            else if (colorR > 255) colorR = 255;
            if (colorG< 0) colorG = 0;
            else if (colorG > 255) colorG = 255;
            if (colorB< 0) colorB = 0;
            else if (colorB > 255) colorB = 255;

            int alpha = 0xff000000;
            // For example, R=255, G=128, B=0 packs to 0xFFFF8000.
            int colorARGB = alpha | (colorR << 16) | (colorG << 8) | colorB;

            Log.i(TAG, "R: " + colorR +" G: "+ colorG + " B:"+colorB );

            // Read by the next add click through getFocusColor.
            mFocusColor = colorARGB;


            return null;
        }
    }
}
