/*
 * Hosts one of several lamp feature screens in a single container, chosen by the page_type intent
 * extra when the activity is created. If the shared MeshManager reports mode -1, restart()
 * relaunches LauncherActivity and ends the process instead. Otherwise onCreate picks a fragment,
 * sets or hides the header, and commits it into more_function. Activity and permission results are
 * then forwarded to that fragment through mCurrFragment.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telink.TelinkApplication;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.AlarmFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.BabyColorFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.BreathFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.ControlAlarmFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.DayNightFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.GroupAlarmFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.NewMusicFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.PinchBombFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.ShakeDanceFragment;
import com.braralor.meshlamp.ui.fragment.morefunction.TakePhotoFragment;
import com.ws.mesh.asled.R;

import unnamed.IntentKeys;
import unnamed.MeshManager;
import unnamed.StatusBarUtil;

/**
 * "更多"页面
 */
public class MoreActivity extends BaseActivity {

    private static final String TAG = MoreActivity.class.getSimpleName();
    private TextView mPageTitle;
    /**
     * Selects the fragment in onCreate. It comes from the page_type extra and defaults to 0,
     * breath mode.
     */
    private int mPageType;
    private RelativeLayout mHeadTitle;
    /**
     * Comes from the mCurrMeshAddress extra and defaults to 1. It is read only in case 7, to
     * choose between the single and group alarm fragments.
     */
    private int mMeshAddress;

    /**
     * Receives the forwarded activity and permission results. Every branch of the switch,
     * including default, assigns it, so it is non-null once onCreate has committed.
     */
    public BaseFragment mCurrFragment = null;

    /**
     * Set from the CONTROL_DEVICE extra. In case 7 it is checked before the mesh address, so true
     * always gives ControlAlarmFragment.
     */
    private boolean isControlDevice = false;

    /**
     * When the MeshManager mode is -1, this starts LauncherActivity and then kills the current
     * process, so the page is never used in that state.
     */
    private void restart(){
        if (MeshManager.getInstance().getMode() == -1){
            // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
            // start an activity from it.
            Intent intent = new Intent(TelinkApplication.getInstance(), LauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TelinkApplication.getInstance().startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result straight to the fragment chosen in onCreate.
        mCurrFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Runs before any extras are read or fragments built, so a process in mode -1 goes back to
        // the launcher first.
        restart();
        StatusBarUtil.setStatusBarColor(this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));
        mPageType = getIntent().getIntExtra("page_type", 0);
        isControlDevice = getIntent().getBooleanExtra(IntentKeys.CONTROL_DEVICE, false);

        findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeadTitle = (RelativeLayout) findViewById(R.id.header_title);
        mPageTitle = (TextView) findViewById(R.id.more_title);
        mMeshAddress = getIntent().getIntExtra("mCurrMeshAddress", 1);

        // A single transaction installs whichever fragment the switch below assigns.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Types 0 to 3 keep the header and set a title. Types 4 to 7 hide the header, and 6 and 7
        // set no title. Any other value falls back to breath mode with the layout's own title
        // text.
        switch (mPageType) {
            case 0:
                mCurrFragment = new BreathFragment();
                mPageTitle.setText(getString(R.string.breath_mode));
                break;
            case 1:
                mPageTitle.setText(getString(R.string.camera_color));
                mCurrFragment = new TakePhotoFragment();
                break;
            case 2:
                mCurrFragment = new NewMusicFragment();
                mPageTitle.setText(getString(R.string.music));
                break;
            case 3:
                mPageTitle.setText(getString(R.string.shake_dance));
                mCurrFragment = new ShakeDanceFragment();
                break;
            case 4:
                mPageTitle.setText(getString(R.string.teach_baby_color));
                mCurrFragment = new BabyColorFragment();
                mHeadTitle.setVisibility(View.GONE);
                break;
            case 5:
                mPageTitle.setText(getString(R.string.pinch_bomb));
                mCurrFragment = new PinchBombFragment();
                mHeadTitle.setVisibility(View.GONE);
                break;
            case 6:
                mCurrFragment = new DayNightFragment();
                mHeadTitle.setVisibility(View.GONE);
                break;
            case 7:
                mHeadTitle.setVisibility(View.GONE);
                // Example: with isControlDevice false, the default address 1 lies in 1..0x7FFF and
                // opens AlarmFragment. An address of 0 or 0xC001 opens GroupAlarmFragment instead.
                if (isControlDevice){
                    mCurrFragment = new ControlAlarmFragment();
                } else {
                    if (mMeshAddress > 0 && mMeshAddress < 0x8000){
                        mCurrFragment = new AlarmFragment();
                    } else {
                        mCurrFragment = new GroupAlarmFragment();
                    }
                }
                break;
            default:
                mCurrFragment = new BreathFragment();
                break;
        }
        // replace removes anything already in more_function before adding the chosen fragment.
        fragmentTransaction.replace(R.id.more_function, mCurrFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity's entry, keyed by simple class name, from the shared MeshManager
        // registry.
        MeshManager.removeActivity(MoreActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the activity's own handling, passing the same request code and results to the
        // current fragment.
        mCurrFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
