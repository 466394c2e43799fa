/*
 * Finishes one throw of a bulb when its flight animation ends. On a hit it raises the score, plays
 * a sound, shows a burst image and swaps the monkey image. On a miss it puts the bulb back at its
 * start point. On a hit, moving the bulb back is left to HitResetTask, posted 160 ms later, and
 * the light command goes to SendHitCommand through the TaskScheduler. The BombResult it holds is
 * the one BombTouchListener fills in on finger release, so hit or miss is decided before the
 * animation starts.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ws.mesh.asled.R;

import unnamed.AppUtils;
import unnamed.BombResult;
import unnamed.TaskScheduler;

public class BombAnimatorListener implements Animator.AnimatorListener {
    public final BombTouchListener touchListener;
    public final BombResult result;
    public final View target;

    public BombAnimatorListener(BombTouchListener touchListener, BombResult result, View target) {
        this.touchListener = touchListener;
        this.result = result;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        touchListener.outer.bulbTails[touchListener.bulbIndex].setVisibility(View.INVISIBLE);
        if (result.hit) {
            touchListener.outer.hitScore++;
            // Called after the score rises, so an idle game is started and a running one gets its
            // boards refreshed with the new score.
            touchListener.outer.CheckGame();

            // Play the hitting effect...
            // pick one of the two monkey screams at random
            if (Math.random() > 0.1)
                AppUtils.playSound(R.raw.monkey_0);
            else AppUtils.playSound(R.raw.monkey_1);
            // background animation
            final Drawable drawable = ((ImageView) target).getDrawable();
            ((ImageView) target).setImageResource(R.drawable.pinch_bomb_burst);
            // The drawable saved above is put back by ResetMonkeyTask; the burst frame animation
            // runs only if the view has a background.
            AnimationDrawable background = (AnimationDrawable) ((ImageView) target).getBackground();
            if (background != null) background.start();

            // replace the monkey gif
            touchListener.outer.monkey.setImageResource(R.drawable.monkey_hitted);

            // recover in 0.16s
            touchListener.outer.handle.postDelayed(new HitResetTask(this, drawable), 160);
            // send light on command asynchronously
            TaskScheduler.getInstance().execute(new SendHitCommand(this));
        } else {
            // On a miss the bulb snaps straight back to the shared start point set by AdjustLay or
            // by the last touch-down.
            touchListener.outer.bulbGrounds[touchListener.bulbIndex].setX(touchListener.outer.origBulbPos.x);
            touchListener.outer.bulbGrounds[touchListener.bulbIndex].setY(touchListener.outer.origBulbPos.y);
        }
        // re-add the bulb at index 0 so it is drawn beneath the other children
        touchListener.outer.bulb_ground.removeView(touchListener.outer.bulbGrounds[touchListener.bulbIndex]);
        // This runs for both hits and misses.
        touchListener.outer.bulb_ground.addView(touchListener.outer.bulbGrounds[touchListener.bulbIndex], 0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled flight only returns the bulb; the tail keeps its visibility, and no score
        // change or reordering happens.
        touchListener.outer.bulbGrounds[touchListener.bulbIndex].setX(touchListener.outer.origBulbPos.x);
        touchListener.outer.bulbGrounds[touchListener.bulbIndex].setY(touchListener.outer.origBulbPos.y);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
