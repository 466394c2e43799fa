/*
 * Hosts one settings fragment chosen by the "page_type" intent extra, and hides the soft keyboard
 * when a touch-down lands outside the focused EditText. In onCreate, restart() runs before any
 * fragment is attached. If MeshManager's mode is still -1 (LauncherActivity.onCreate sets it to
 * 2), it relaunches LauncherActivity and ends the process. While alive, the activity is registered
 * with MeshManager under its simple class name, and resume and pause are reported to
 * MobclickAgent.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telink.TelinkApplication;
import com.umeng.analytics.MobclickAgent;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.ui.fragment.changeinfo.ChangeInfoFragment;
import com.braralor.meshlamp.ui.fragment.colorset.ColorSetFragment;
import com.braralor.meshlamp.ui.fragment.colorset.OneSetFragment;
import com.braralor.meshlamp.ui.fragment.colorset.WarmSetFragment;
import com.ws.mesh.asled.R;

import unnamed.MeshManager;
import unnamed.StatusBarUtil;

public class InfoChangeActivity extends BaseActivity {
    /**
     * Fragment placed in the activity_info_change container; it is set only in onCreate.
     */
    private BaseFragment mCurrFragment;
    private FragmentTransaction mTransaction;

    /**
     * currentFocus can still return a null window token, for example when the view is detached,
     * and then the call is skipped. The flag value 2 is passed through to hideSoftInputFromWindow
     * unchanged.
     */
    private void hideSoftInput(IBinder iBinder) {
        if (iBinder != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(iBinder, 2);
        }
    }

    // True when the touch lands outside the focused EditText.
    private boolean isShouldHideInput(View view, MotionEvent motionEvent) {
        // A null focus or a focused view that is not an EditText returns false, so the keyboard is
        // left alone.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The comparisons are strict, so a touch on an edge counts as outside. With left 100
            // and width 200, right is 300, and an x of exactly 100 makes !(x > left) true, so the
            // keyboard hides.
            return !(motionEvent.getX() > left) || !(motionEvent.getX() < right) || !(motionEvent.getY() > top) || !(motionEvent.getY() < bottom);
        }
        return false;
    }

    // Mesh state was lost (process recreated): start over from the launcher.
    private void restart() {
        if (MeshManager.getInstance().getMode() == -1) {
            Intent intent = new Intent(TelinkApplication.getInstance(), LauncherActivity.class);
            intent.addFlags(268435456);
            TelinkApplication.getInstance().startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only action code 0 is checked. Every event still reaches super, so views receive the
        // touch whether or not the keyboard was hidden.
        if (motionEvent.getAction() == 0) {
            View currentFocus = getCurrentFocus();
            if (isShouldHideInput(currentFocus, motionEvent)) {
                hideSoftInput(currentFocus.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_info_change);
        restart();
        StatusBarUtil.setStatusBarColor(this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        this.mTransaction = getSupportFragmentManager().beginTransaction();
        // A missing extra reads as 0. Only the values 2, 3, 4 and 5 pick a fragment: info, color,
        // warm and one-set.
        int intExtra = getIntent().getIntExtra("page_type", 0);
        if (intExtra != 2) {
            if (intExtra != 3) {
                if (intExtra != 4) {
                    if (intExtra == 5) {
                        this.mCurrFragment = new OneSetFragment();
                    }
                } else {
                    this.mCurrFragment = new WarmSetFragment();
                }
            } else {
                this.mCurrFragment = new ColorSetFragment();
            }
        } else {
            this.mCurrFragment = new ChangeInfoFragment();
        }
        this.mTransaction.replace(R.id.activity_info_change, this.mCurrFragment);
        this.mTransaction.commit();
        // The key is the simple class name, and onDestroy removes it with the same key.
        MeshManager.addActivity(this, InfoChangeActivity.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MeshManager.removeActivity(InfoChangeActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session covers exactly the time this screen is in
        // front.
        MobclickAgent.onResume(this);
    }
}
