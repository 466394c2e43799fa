/*
 * Undoes a hit's visuals on the UI thread. The monkey gets its normal image back, the thrown bulb
 * view gets back the drawable saved before the burst, and the bulb's ground view returns to the
 * shared start point. It reaches all of this state through the chain HitResetTask,
 * BombAnimatorListener, BombTouchListener.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.widget.ImageView;

import com.ws.mesh.asled.R;

public class ResetMonkeyTask implements Runnable {
    public final HitResetTask hitResetTask;

    public ResetMonkeyTask(HitResetTask hitResetTask) {
        this.hitResetTask = hitResetTask;
    }

    @Override
    public void run() {
        hitResetTask.animatorListener.touchListener.outer.monkey.setImageResource(R.drawable.monkey_normal);
        ((ImageView) hitResetTask.animatorListener.target).setImageDrawable(hitResetTask.drawable);
        hitResetTask.animatorListener.touchListener.outer.bulbGrounds[hitResetTask.animatorListener.touchListener.bulbIndex].setX(hitResetTask.animatorListener.touchListener.outer.origBulbPos.x);
        hitResetTask.animatorListener.touchListener.outer.bulbGrounds[hitResetTask.animatorListener.touchListener.bulbIndex].setY(hitResetTask.animatorListener.touchListener.outer.origBulbPos.y);
    }
}
