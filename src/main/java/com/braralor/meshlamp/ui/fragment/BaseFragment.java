/*
 * Base fragment that gives its subclasses one lazily created loading dialog and a few short toast
 * helpers. showDialog builds the dialog on its first call and reuses it after that. dismiss hides
 * the dialog only when it exists and is showing, so a subclass can call it from callbacks without
 * checking. All toasts are made with MeshManager.application instead of the fragment's own
 * context.
 */
package com.braralor.meshlamp.ui.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.ws.mesh.asled.R;

import unnamed.MeshManager;

/**
 * 描述:所有fragment的基类，主要用做封装一些常用方法，便于fragment间的调用。
 */
public class BaseFragment extends Fragment {


    /**
     * Null until the first showDialog call, which dismiss treats as nothing to hide; after that
     * the same instance is kept for the fragment's lifetime.
     */
    private AlertDialog mBuilder;



    /***
     * dismiss当前对话框
     */
    public void dismiss() {
        if (mBuilder != null && mBuilder.isShowing()) {
            mBuilder.dismiss();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }




    /**
     * 显示loading对话框
     */
    public void showDialog(Context context) {
        if (mBuilder == null) {
            mBuilder = new AlertDialog.Builder(context).create();
        }
        if (!mBuilder.isShowing()) {
            mBuilder.show();
        }
        Window window = mBuilder.getWindow();
        // Set after show() so that the custom layout replaces the default alert content. It is set
        // again on every call, even when the dialog was already showing.
        window.setContentView(R.layout.login_network_custom_dialog_view);
        // A BitmapDrawable with no bitmap draws nothing, so only the custom layout is visible.
        window.setBackgroundDrawable(new BitmapDrawable());
    }

    public void showToast(String message, boolean isLong) {
        // isLong picks LENGTH_LONG, otherwise LENGTH_SHORT.
        Toast.makeText(MeshManager.application, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(MeshManager.application, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resourceId) {
        // Unlike the String overloads, getString needs the fragment attached to a context.
        Toast.makeText(MeshManager.application, getString(resourceId), Toast.LENGTH_SHORT).show();
    }


}
