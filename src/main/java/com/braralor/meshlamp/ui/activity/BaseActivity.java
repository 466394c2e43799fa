/*
 * Shared base for activities. On each resume from API 19, it lets the content lay out behind the
 * system bars. Its toast helpers post to MeshManager.handler. It also owns one lazily created
 * dialog, which showDialog displays and dismiss hides. The other lifecycle overrides only call
 * super.
 */
package com.braralor.meshlamp.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ws.mesh.asled.R;

import unnamed.MeshManager;

@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState)
    {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // These layout flags let the content extend under the status and navigation bars without
        // hiding them. They are re-applied on every resume.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public void showToast(final String message, final boolean tt)
    {
        // Posted through the shared handler and shown with MeshManager.application, so the toast
        // does not use this activity as its context.
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MeshManager.application, message, tt ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(final String message)
    {
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MeshManager.application, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private AlertDialog mBuilder;
    /**
     * One dialog per activity is created on first use and reused. The custom layout is set after
     * show(), because the dialog builds its own content when first shown and would replace an
     * earlier one. Every call sets the layout again.
     */
    public void showDialog()
    {
        if (mBuilder == null)
            mBuilder = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        if (!mBuilder.isShowing())
            mBuilder.show();
        Window window = mBuilder.getWindow();
        if (window != null)
        {
            window.setContentView(R.layout.login_network_custom_dialog_view);
            window.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    public BaseActivity()
    {
    }
    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismiss()
    {
        if (mBuilder != null && mBuilder.isShowing())
            mBuilder.dismiss();
    }
}
