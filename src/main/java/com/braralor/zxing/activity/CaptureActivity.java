/*
 * Scans a QR code from the camera preview and returns its text to the caller. The camera can open
 * only once two things hold at the same time: the camera permission is granted and the preview
 * surface exists. Each of the permission result and the surface callback calls openCamera, which
 * returns until both flags are set and no camera is open. Every preview frame is decoded, and the
 * first one that yields text finishes the activity with RESULT_OK and the text under "res_text".
 * Losing the surface releases the camera, and a denied permission or a camera that fails to open
 * ends the activity.
 */
package com.braralor.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.braralor.meshlamp.utils.permissions.PermissionsListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ws.mesh.asled.R;

import unnamed.PermissionRequester;

/**
 * Reads a QR code with the camera. Once the camera permission is granted and the preview surface
 * exists, each preview frame (NV21, as the camera hands it to onPreviewFrame) is decoded with
 * zxing's QRCodeReader; the first code read is returned as RESULT_OK with its text in "res_text".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final QRCodeReader mReader = new QRCodeReader();
    private PermissionRequester mPermissionRequester;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * The two conditions openCamera waits for; whichever arrives last actually opens the camera.
     */
    private boolean mPermitted, mSurfaceReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        mHolder = ((SurfaceView) findViewById(R.id.scanner_view)).getHolder();
        mHolder.addCallback(this);
        findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPermissionRequester = new PermissionRequester(this, Manifest.permission.CAMERA);
        mPermissionRequester.request(new PermissionsListener() {
            @Override
            public void onGranted() {
                mPermitted = true;
                openCamera();
            }

            @Override
            public void onDenied(String... permissions) {
                // Asks again for the permissions reported as denied; the outcome arrives in
                // onRequestPermissionsResult.
                mPermissionRequester.requestPermissions(permissions);
            }

            @Override
            public void onRationaleNeeded() {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because only the camera permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mPermitted = true;
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before closing so that a late permission grant cannot reopen the camera onto a
        // surface that no longer exists.
        mSurfaceReady = false;
        closeCamera();
    }

    private void openCamera() {
        // Also stops a second open when both the permission and the surface callbacks call this
        // method.
        if (!mPermitted || !mSurfaceReady || mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // No usable camera (none, busy, or no preview surface)
            closeCamera();
            // Leaving an unusable scanner on screen is avoided by ending the activity after the
            // camera is released.
            finish();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is removed before stopping and releasing, so no frame is delivered
            // against a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read per frame from the camera's parameters, which gives the frame's layout
        // for the decoder.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        // Frames can keep arriving after the first successful decode, and the isFinishing check
        // keeps later codes from replacing the result already set.
        if (text != null && !isFinishing()) {
            setResult(RESULT_OK, new Intent().putExtra("res_text", text));
            finish();
        }
    }

    /** The text of the QR code in the frame (its first width * height bytes are the luminance), or null. */
    private String decode(byte[] frame, int width, int height) {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false)));
        try {
            return mReader.decode(bitmap).getText();
        } catch (ReaderException e) {
            // A frame without a readable code is normal while aiming, so the failure just becomes
            // null and the next frame is tried.
            return null;
        } finally {
            // Runs after success and failure alike, so the shared reader starts each frame without
            // state from the last one.
            mReader.reset();
        }
    }
}
