/*
 * Turns a finger drag on one bulb into a throw. Touch-down records the start point and time in dp,
 * measures the hit cone from the monkey's size, and starts the game if it is idle. Each move drags
 * the bulb's ground view under the finger. Release computes the swipe direction and speed, decides
 * hit or miss, and animates the bulb in a straight line at a constant rate with a
 * BombAnimatorListener attached. Fields set on touch-down are read again on release.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.animation.TimeInterpolator;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AppUtils;
import unnamed.BombResult;

public class BombTouchListener implements View.OnTouchListener {
    public final int bulbIndex;
    public final PinchBombFragment outer;
    public Point downPos, upPos;
    public Point moveDelta;
    public double trackHeight, monkeyWidth;
    /**
     * Bounds of the hit cone, in radians from the positive x axis; a swipe angle between them
     * counts as aimed at the monkey.
     */
    public double minAngle, maxAngle;
    public long downTime = 0L;
    public int[] screenOrigin = {0, 0};

    public BombTouchListener(PinchBombFragment outer, int bulbNo) {
        this.outer = outer;
        bulbIndex = bulbNo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.performClick();
        boolean hit = false;
        // A new result and listener are built on every event, but only the ones from ACTION_UP
        // reach an animation.
        final BombResult result = new BombResult(hit);
        final BombAnimatorListener animatorListener = new BombAnimatorListener(this, result, v);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                float x = event.getRawX();
                float y = event.getRawY();
                downPos = new Point((int) AppUtils.pxToDp(x), (int) AppUtils.pxToDp(y));
                outer.bulb_ground.getLocationOnScreen(screenOrigin);
                screenOrigin[0] = (int) AppUtils.pxToDp(screenOrigin[0]);
                screenOrigin[1] = (int) AppUtils.pxToDp(screenOrigin[1]);
                // this point is relative to it's parent frame
                outer.origBulbPos = new Point(outer.bulb_ground.getWidth() / 2 - v.getWidth() / 2,
                        (int) (outer.bulb_ground.getHeight() * 0.95 - v.getHeight()));
                trackHeight = outer.bulb_ground.getHeight() - outer.monkey.getHeight();
                monkeyWidth = outer.monkey.getWidth();
                // Example: trackHeight 400 and monkeyWidth 200 give minAngle = atan2(400, 100) ≈
                // 1.33 rad (76°) and maxAngle = atan2(400, -100) ≈ 1.82 rad (104°), so swipes
                // within about 14° of straight up hit.
                minAngle = Math.atan2(trackHeight, monkeyWidth / 2.0);
                maxAngle = Math.atan2(trackHeight, -monkeyWidth / 2.0);
                outer.CheckGame();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates become coordinates inside bulb_ground by subtracting its
                // on-screen origin in dp, then converting back to pixels for setX/setY.
                int toX = (int) AppUtils.dpToPx(AppUtils.pxToDp(event.getRawX()) - screenOrigin[0]);
                int toY = (int) AppUtils.dpToPx(AppUtils.pxToDp(event.getRawY()) - screenOrigin[1]);
                // put the center of the ball
                toX -= outer.bulbs[bulbIndex].getWidth() / 2;
                toY -= outer.bulbs[bulbIndex].getHeight() / 2;
                outer.bulbGrounds[bulbIndex].setX(toX);
                outer.bulbGrounds[bulbIndex].setY(toY);
                if (outer.showTail) outer.bulbTails[bulbIndex].setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) AppUtils.pxToDp(event.getRawX());
                int upY = (int) AppUtils.pxToDp(event.getRawY());
                upPos = new Point(upX, upY);
                moveDelta = new Point(upPos.x - downPos.x, upPos.y - downPos.y);
                // Downward swipes are mirrored upward, so the angle below always falls between 0
                // and π.
                if (moveDelta.y > 0) moveDelta.y = -moveDelta.y;

                double length = Math.pow(
                        Math.pow(moveDelta.x, 2) + Math.pow(moveDelta.y, 2), 0.5);
                Point screen = AppUtils.getScreenSize();
                long dt = System.currentTimeMillis() - downTime;

                // Speed is swipe length in dp per millisecond; for example, 300 dp in 150 ms gives
                // 2.0, and anything slower is raised to 0.8.
                double velopixel = length / dt;
                if (velopixel < 0.8) velopixel = 0.8; // set minimum speed to 0.8

                // check if it's in the correct angle
                result.hit = false;
                double angle = Math.atan2(-moveDelta.y, moveDelta.x);
                if (minAngle <= angle && angle <= maxAngle)
                    result.hit = true;
                if (angle < 0) angle = -angle;
                double rlen = Math.pow(
                        Math.pow(screen.x, 2) + Math.pow(screen.y, 2), 0.5);

                // For a hit, the bulb flies to a fixed height above the monkey, offset
                // horizontally by the track height times cos(angle); lenh is the distance to that
                // height along the swipe direction.
                Point finish = new Point(
                        (int) ((outer.bulb_ground.getHeight() - outer.monkey.getHeight()) * Math.cos(angle)),
                        (int) -(outer.bulb_ground.getHeight() * 0.5 - outer.monkey.getHeight()));
                double lenh = (upPos.y - finish.y) / Math.sin(angle);
                lenh = Math.abs(lenh);
                rlen = Math.pow(
                        Math.pow(screen.x, 2) + Math.pow(screen.y, 2), 0.5);
                double len;

                // A miss flies one screen diagonal from the touch-down point along the swipe
                // direction, so it carries the bulb off screen.
                if (!result.hit) {
                    len = rlen;
                    finish = new Point((int) (downPos.x + Math.cos(angle) * rlen), (int) (downPos.y - Math.sin(angle) * rlen));
                } else len = lenh;

                len = AppUtils.pxToDp(len);

                // The flight runs at constant speed: len 600 at 2.0 gives a 300 ms animation, and
                // the identity interpolator keeps the speed even.
                long duration = (long) (len / velopixel);
                outer.bulbGrounds[bulbIndex].animate()
                        .setInterpolator(new TimeInterpolator() {
                            @Override
                            public float getInterpolation(float v) {
                                return v;
                            }
                        })
                        .translationX(finish.x).translationY(finish.y).setDuration(duration)
                        .setListener(animatorListener)
                        .start();
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what lets this listener receive the move
        // and up events of the same gesture.
        return true;
    }

}
