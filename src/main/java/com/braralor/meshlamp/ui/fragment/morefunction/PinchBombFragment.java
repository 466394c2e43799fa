/*
 * Hosts a 30-second throwing game: each of six bulbs can be dragged and flung at a monkey, with
 * hits counted and the remaining time and score shown on two boards. A round starts on the first
 * touch-down. A repeating checkTime task on the TaskScheduler refreshes the boards and ends the
 * round after 30 s, and stopGame then shows a game-over dialog with the score. startTime, canStart
 * and hitScore are the shared game state: startTime 0 means no round is running. canStart stays
 * false after a round until the dialog's try-again button, or a full-length round, resets it.
 * AdjustLay re-places the bulbs and boards on each layout change.
 */
package com.braralor.meshlamp.ui.fragment.morefunction;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import java.util.Locale;

import unnamed.AppUtils;
import unnamed.TaskScheduler;

public class PinchBombFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = PinchBombFragment.class.getSimpleName();
    private static final boolean isSJNR = false;

    /**
     * The three id arrays are parallel: index i names one bulb, its tail and the ground view that
     * is moved, and that index is also the bulb number given to its touch listener.
     */
    private static final int[] bulbIds = {R.id.deng0, R.id.deng1, R.id.deng2, R.id.deng3, R.id.deng4, R.id.deng5};
    private static final int[] bulbTailIds = {R.id.deng_weiba0, R.id.deng_weiba1, R.id.deng_weiba2, R.id.deng_weiba3, R.id.deng_weiba4, R.id.deng_weiba5};
    private static final int[] bulbGroundIds = {R.id.deng_ground_0, R.id.deng_ground_1, R.id.deng_ground_2, R.id.deng_ground_3, R.id.deng_ground_4, R.id.deng_ground_5};
    public boolean showTail = true;
    public RelativeLayout bg_matters;
    public ImageView[] bulbs = new ImageView[bulbIds.length];
    public RelativeLayout bulb_ground;
    public ImageView[] bulbTails = new ImageView[bulbIds.length];
    public RelativeLayout[] bulbGrounds = new RelativeLayout[bulbIds.length];
    /**
     * Handler on which HitResetTask is posted with a 160 ms delay.
     */
    public Handler handle = new Handler();
    public ImageView monkey;
    public ImageView barr;
    public ImageView back;
    public LinearLayout hits_board;
    public LinearLayout time_board;
    public TextView hits;
    public TextView time;
    public ObjectAnimator sjnr_zx_hover = null;
    /**
     * Start position of every bulb's ground view inside bulb_ground, shared with the touch and
     * animation listeners; it is rewritten by AdjustLay and on each touch-down.
     */
    Point origBulbPos;
    /**
     * Mesh address that hit light commands are sent to, read from the launching intent.
     */
    int mMeshAddress;
    private long startTime = 0L;
    int hitScore = 0;
    private Runnable checkTime = new Runnable() {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (0 <= elapsed && elapsed <= 30000) {
                        // Remaining whole seconds: elapsed 12345 ms gives 30 - 12 = 18, shown as
                        // "18S".
                        time.setText(Integer.toString(30 - (int) (elapsed / 1000)) + "S");
                        hits.setText(Integer.toString(hitScore));
                    } else if (elapsed > 30000) {
                        // Past 30 s the round ends with fSendData true, which lets stopGame
                        // re-enable starting.
                        stopGame(true);
                    }
                }
            });
        }
    };

    /**
     * Called on every touch-down and every hit: an idle game is started, and a running one just
     * has its boards refreshed through checkTime.
     */
    final void CheckGame() {
        if (startTime == 0L) {
            startGame();
        } else {
            checkTime.run();
        }
    }

    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // The custom layout is set after show(), because the AlertDialog builds its own content
        // when first shown and would replace a layout set earlier.
        window.setContentView(R.layout.pinch_game_over_view);
        Button btn_again = (Button) window.findViewById(R.id.try_again);
        Button btn_confirm = (Button) window.findViewById(R.id.game_confirm);
        TextView textView = (TextView) window.findViewById(R.id.dialog_content);
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both guards lets startGame begin a new round at once, without waiting
                // for a touch.
                startTime = 0L;
                canStart = true;
                startGame();
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                dialog.dismiss();
            }
        });
        textView.setText(String.format(Locale.getDefault(), AppUtils.getString2(R.string.pinch_bomb_share_msg), hitScore));
    }

    private boolean canStart = true;

    private synchronized void startGame() {
        // Both guards are needed: startTime blocks a second start during a round, and canStart
        // blocks one after a round until it is re-enabled.
        if (startTime == 0L && canStart) {
            canStart = false;
            startTime = System.currentTimeMillis();
            hitScore = 0;
            TaskScheduler.getInstance().schedule(checkTime, 1000L, 0L);
            // The boards are reset directly so they read 0 and 30S from the start of the round.
            hits.setText("0");
            time.setText("30S");
        }
    }

    private synchronized void stopGame(boolean fSendData) {
        if (startTime != 0L) {
            long elapsed = System.currentTimeMillis() - startTime;
            // Clearing startTime makes the body run once per round, whether it is reached from the
            // timer or from onStop.
            startTime = 0L;
            TaskScheduler.getInstance().removeTask(checkTime);
            time.setText("0S");
            Log.i(TAG, "canStart: " + canStart);
            Runnable sendDataTask = new Runnable() {
                @Override
                public void run() {
                    canStart = true;
                }
            };
            showDialog();

            // canStart is re-enabled only for a round that ran past 30 s and was stopped with
            // fSendData true; a round cut short, for example by onStop, leaves it false until
            // try-again is pressed.
            if (!canStart) {
                if (elapsed > 30000) {
                    if (fSendData) {
                        sendDataTask.run();
                    }
                }
            }
        }
    }

    private Runnable AdjustLay = new Runnable() {
        @Override
        public void run() {
            // Runs on every layout change of the root view, so all bulbs snap back to the start
            // point whenever the layout changes.
            if (bulb_ground.getVisibility() == View.INVISIBLE) {
                bulb_ground.setVisibility(View.VISIBLE);
            }
            // this point is relative to it's parent frame
            origBulbPos = new Point(bulb_ground.getWidth() / 2 - bulbs[0].getWidth() / 2,
                    (int) (bulb_ground.getHeight() * 0.95 - bulbs[0].getHeight()));
            Point ps = AppUtils.getScreenSize();
            for (RelativeLayout layout : bulbGrounds) {
                layout.setX(origBulbPos.x);
                layout.setY(origBulbPos.y);
            }
            barr.setX(bulb_ground.getWidth() / 2 - barr.getWidth() / 2);
            // The barrel is centred the same way and set 5 dp lower than the bulbs.
            barr.setY((int) (bulb_ground.getHeight() * 0.95 - barr.getHeight() + AppUtils.dpToPx(5)));
            // The boards are centred at 74/508 and 438/508 of the screen width; on a screen 1016
            // pixels wide that is x = 148 and x = 876, before subtracting half the board width.
            hits_board.setX(ps.x * 74 / 508 - hits_board.getWidth() / 2);
            time_board.setX(ps.x * 438 / 508 - time_board.getWidth() / 2);
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.frag_pinch_bomb, null);
        // 65535 is the fallback when the intent carries no address.
        mMeshAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 65535);
        back = (ImageView) contentView.findViewById(R.id.x);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        barr = (ImageView) contentView.findViewById(R.id.barrel);
        // This placement is provisional; AdjustLay sets the barrel's position again on each layout
        // change.
        barr.setX(contentView.getWidth() / 2 - barr.getWidth());
        barr.setY((float) (contentView.getHeight() * 19.0 / 20.0 - barr.getHeight()));
        bulb_ground = (RelativeLayout) contentView.findViewById(R.id.deng_ground);
        hits_board = (LinearLayout) contentView.findViewById(R.id.hits_board);
        time_board = (LinearLayout) contentView.findViewById(R.id.time_board);
        hits = (TextView) contentView.findViewById(R.id.hits_score);
        time = (TextView) contentView.findViewById(R.id.rest_time);
        monkey = (ImageView) contentView.findViewById(R.id.monkey);
        for (int i = 0; i < bulbIds.length; ++i) {
            bulbs[i] = (ImageView) contentView.findViewById(bulbIds[i]);
            bulbTails[i] = (ImageView) contentView.findViewById(bulbTailIds[i]);
            // Tails start hidden and are shown while a bulb is dragged, if showTail is set.
            bulbTails[i].setVisibility(View.INVISIBLE);
            bulbGrounds[i] = (RelativeLayout) contentView.findViewById(bulbGroundIds[i]);

            // A bulb missing from the layout gets no touch listener, so it cannot be thrown.
            if (bulbs[i] != null)
                bulbs[i].setOnTouchListener(new BombTouchListener(this, i));
        }
        RelativeLayout lst_root = (RelativeLayout) contentView.findViewById(R.id.detect_view_change);
        lst_root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                AdjustLay.run();
            }
        });

        return contentView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Leaving the screen ends a running round and removes the timer task from the
        // TaskScheduler.
        stopGame(true);
        super.onStop();
    }

}
