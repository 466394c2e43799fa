/*
 * Runs 160 ms after a hit through the fragment's Handler and hands the visual reset to
 * ResetMonkeyTask on the activity's UI thread, logging each reset.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class HitResetTask implements Runnable {
    public final BombAnimatorListener animatorListener;
    public final Drawable drawable;

    public HitResetTask(BombAnimatorListener animatorListener, Drawable drawable) {
        this.animatorListener = animatorListener;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // getActivity() returns null once the fragment is detached; a reset arriving after that
        // is dropped.
        Activity activity = animatorListener.touchListener.outer.getActivity();
        if (activity == null)
            return;
        // The reset changes views, so it goes through runOnUiThread instead of running here.
        activity.runOnUiThread(new ResetMonkeyTask(this));
        Log.i(PinchBombFragment.TAG, "Reset bomb!");
    }
}
