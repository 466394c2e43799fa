/*
 * Shows and edits one group, chosen by the mesh address passed in the intent: its name, its icon,
 * its bound controller keys and the grid of its member devices. onCreate first loads the shared
 * group and device maps from MeshManager, then finds and fills the views and wires the listeners.
 * Each of the three dialogs changes the in-memory GroupInfo and writes the group store, keyed by
 * the mesh address. Each key toggle also sends a mesh command. Two inner adapters fill the device
 * grid and the icon picker, and the picker shares mCurrentIconIndex with the icon dialog.
 */
package com.braralor.meshlamp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telink.TelinkApplication;
import com.tuya.smart.sdk.api.IResultCallback;
import com.umeng.analytics.MobclickAgent;
import com.braralor.meshlamp.views.DividerGridItemDecoration;
import com.ws.mesh.asled.R;

import java.util.List;

import unnamed.AppUtils;
import unnamed.DeviceInfo2;
import unnamed.GroupImageLoader;
import unnamed.GroupInfo;
import unnamed.LampJsonUtils;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.StatusBarUtil;

/**
 * 区域管理页面
 */
public class GroupManagerActivity extends BaseActivity {
    // ids of the four controller keys that can be bound to a group
    private static final int SW1 = 0x8001;
    private static final int SW2 = 0x8002;
    private static final int SW3 = 0x8003;
    private static final int SW4 = 0x8004;

    private RelativeLayout mRlayoutBack;
    private TextView mTvGroupName;
    private TextView mTvBindKeyNum;
    private LinearLayout mLlayoutIconChoose;
    private LinearLayout mLlayoutGroupName;
    private LinearLayout mLlayoutKeyBind;
    private ImageView mIvGroupIcon;
    private ImageView mDelIcon;
    private ImageView mAddIcon;

    private RecyclerView mRlCurrentDev;
    private DeviceAdapter mDeviceAdapter;
    private IconItemAdapter mIconItemAdapter;

    /**
     * The GroupInfo held in MeshManager.groups for mMeshAddress, so edits made here change the
     * shared object directly.
     */
    GroupInfo mGroup;

    private List<Bitmap> bitmaps;
    /**
     * Key for the group in MeshManager.groups and for every group store write on this page.
     */
    private int mMeshAddress;
    /**
     * Icon currently picked. The icon adapter sets it on each tap, and the icon dialog either
     * keeps it on confirm or restores the earlier value on cancel.
     */
    private int mCurrentIconIndex;

    /**
     * Holds the same list object as mGroup.keyList. Any add or remove here therefore also changes
     * the group's list.
     */
    private List<Integer> mKeyList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        // Runs before any setup. When the mesh mode is -1, it relaunches the launcher and kills
        // the process.
        restart();
        StatusBarUtil.setStatusBarColor(this, getApplicationContext().getResources().getColor(R.color.main_item_content_color));

        // initData must run before initViews, because initViews reads mGroup and uses the adapters
        // that initData creates.
        initData();
        findViews();
        initViews();
        addListener();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Rebinds the device grid from mGroup.deviceAddresses when the page comes back into view,
        // for example after returning from the device editor that the add and delete icons open.
        if (mDeviceAdapter != null)
            mDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void addListener() {
        mLlayoutGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNameEditDialog();
            }
        });
        mLlayoutIconChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popIconChooseDialog();
            }
        });
        mLlayoutKeyBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popKeyBindDialog();

            }
        });
        // Both the add icon and the delete icon open the same editor activity. Nothing here tells
        // the two apart.
        mAddIcon.setOnClickListener(mDeviceManagerOnClickListener);
        mDelIcon.setOnClickListener(mDeviceManagerOnClickListener);
        mRlayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Shows four key icons, with the currently bound keys marked as selected. Each tap saves at
     * once through mKeyBindOnClickListener, so confirm and cancel only close the dialog.
     */
    private void popKeyBindDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        final android.view.Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The layout is set after show(), so it replaces the content the dialog builds when it is
        // shown.
        window.setContentView(R.layout.dialog_bind_controller);

        // Clearing these flags lets the dialog window take focus and the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final ImageView key1View = (ImageView) window.findViewById(R.id.iv_key1);
        final ImageView key2View = (ImageView) window.findViewById(R.id.iv_key2);
        final ImageView key3View = (ImageView) window.findViewById(R.id.iv_key3);
        final ImageView key4View = (ImageView) window.findViewById(R.id.iv_key4);

        // A key id that is not SW1 to SW4 matches no case and leaves every icon unselected.
        if (mGroup.keyList!=null)
            for (int i = 0; i < mGroup.keyList.size(); i++) {
                switch (mGroup.keyList.get(i)) {
                    case SW1:
                        key1View.setImageResource(R.drawable.key_1_icon_sel);
                        break;
                    case SW2:
                        key2View.setImageResource(R.drawable.key_2_icon_sel);
                        break;
                    case SW3:
                        key3View.setImageResource(R.drawable.key_3_icon_sel);
                        break;
                    case SW4:
                        key4View.setImageResource(R.drawable.key_4_icon_sel);
                        break;
                }
            }

        key1View.setOnClickListener(mKeyBindOnClickListener);
        key2View.setOnClickListener(mKeyBindOnClickListener);
        key3View.setOnClickListener(mKeyBindOnClickListener);
        key4View.setOnClickListener(mKeyBindOnClickListener);

        Button confirm = (Button) window.findViewById(R.id.btn_confirm);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Toggles one key. If the key is already in mKeyList, it is removed at index j, its icon is
     * reset, queryStateAlt is sent and the list is saved by bindKeyRefreshList, and the handler
     * returns early. Otherwise the key is appended, its icon is selected, queryState is sent, and
     * the code after the switch refreshes the label and saves. The loop needs mKeyList to be
     * non-null.
     */
    private View.OnClickListener mKeyBindOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView currIv = (ImageView) v;
            switch (v.getId()) {
                case R.id.iv_key1:
                    for (int j = 0; j < mKeyList.size(); j++) {
                        if (mKeyList.get(j) == 0x8001) {
                            // j is an int, so this removes by index and not by value.
                            mKeyList.remove(j);
                            currIv.setImageResource(R.drawable.key_1_icon_nor);
                            MeshCommandSender.queryStateAlt(mMeshAddress, SW1);
                            bindKeyRefreshList();
                            return;
                        }
                    }
                    mKeyList.add(SW1);
                    currIv.setImageResource(R.drawable.key_1_icon_sel);

                    MeshCommandSender.queryState(mMeshAddress, SW1);
                    break;
                case R.id.iv_key2:

                    for (int j = 0; j < mKeyList.size(); j++) {
                        if (mKeyList.get(j) == 0x8002) {
                            mKeyList.remove(j);
                            currIv.setImageResource(R.drawable.key_2_icon_nor);
                            MeshCommandSender.queryStateAlt(mMeshAddress, SW2);
                            bindKeyRefreshList();
                            return;
                        }
                    }
                    mKeyList.add(SW2);
                    currIv.setImageResource(R.drawable.key_2_icon_sel);
                    MeshCommandSender.queryState(mMeshAddress, SW2);
                    break;
                case R.id.iv_key3:
                    for (int j = 0; j < mKeyList.size(); j++) {
                        if (mKeyList.get(j) == 0x8003) {
                            mKeyList.remove(j);
                            currIv.setImageResource(R.drawable.key_3_icon_nor);
                            MeshCommandSender.queryStateAlt(mMeshAddress, SW3);
                            bindKeyRefreshList();
                            return;
                        }
                    }
                    mKeyList.add(SW3);
                    currIv.setImageResource(R.drawable.key_3_icon_sel);
                    MeshCommandSender.queryState(mMeshAddress, SW3);
                    break;
                case R.id.iv_key4:
                    for (int j = 0; j < mKeyList.size(); j++) {
                        if (mKeyList.get(j) == 0x8004) {
                            mKeyList.remove(j);
                            currIv.setImageResource(R.drawable.key_4_icon_nor);
                            MeshCommandSender.queryStateAlt(mMeshAddress, SW4);
                            bindKeyRefreshList();
                            return;
                        }
                    }
                    mKeyList.add(SW4);
                    currIv.setImageResource(R.drawable.key_4_icon_sel);
                    MeshCommandSender.queryState(mMeshAddress, SW4);
                    break;
                // A view id that is not one of the four keys falls through to the refresh and save
                // below with the list unchanged.
                default:
                    break;

            }
            // mKeyList is the same list object as mGroup.keyList, so the group in
            // MeshManager.groups already holds the change before it is stored.
            refreshBindListText();
            MeshManager.getGroupStore().saveGroupKeys(LampJsonUtils.idListToJsonString(mKeyList), String.valueOf(mMeshAddress));
        }
    };

    /**
     * 绑定开关
     */
    private void bindKeyRefreshList() {
        // The label is refreshed only when the store reports more than zero rows written.
        if (MeshManager.getGroupStore().saveGroupKeys(LampJsonUtils.idListToJsonString(mKeyList), String.valueOf(mMeshAddress)) > 0) {
            refreshBindListText();
            Log.i("GroupManagerActivity", "BindGroupKey");
        }
    }

    /**
     * 更换组名
     */
    private void popNameEditDialog() {
        // Validation runs in this order: reserved phrases, empty, byte length, duplicate name. The
        // first check that fails shows a toast and leaves the dialog open.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.dialog_change_group_name);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText nameInput = (EditText) window.findViewById(R.id.edt_change_group_name_input);
        // The current name is shown as a hint, so an untouched field is empty and is rejected as
        // empty.
        nameInput.setHint(mGroup.name);
        nameInput.setFocusable(true);
        nameInput.setFocusableInTouchMode(true);

        // Focus and the keyboard toggle are delayed 100 ms to give the dialog window time to
        // become ready for input.
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //此方法打开软键盘，弹出软键盘有一定的时间延迟
                nameInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        GroupManagerActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        Button confirm = (Button) window.findViewById(R.id.btn_confirm);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newName = nameInput.getText().toString().trim();

                if (newName.contains("全部设备") || newName.contains("所有设备")
                        | newName.contains("全部灯") | newName.contains("所有灯")) {
                    showToast(getString(R.string.all_device_name_reminder));
                    return;
                }

                if (TextUtils.isEmpty(newName)) {
                    showToast(getString(R.string.name_can_not_null));
                    return;
                }

                // The limit counts bytes, not characters. With UTF-8, "Kitchen" is 7 bytes and
                // passes, but six CJK characters are 18 bytes and are rejected.
                if (newName.getBytes().length > 16) {
                    showToast(getString(R.string.name_too_long));
                    return;
                }
                // A name may not match any existing device name or group name.
                if (MeshManager.getDeviceStore().hasDeviceName(newName) || MeshManager.getGroupStore().hasGroupName(newName)) {
                    showToast(getString(R.string.name_exist));
                    return;
                }
                // For supported brands, the remote group is renamed first. The local name changes
                // only in onSuccess. On error the code is shown and the dialog stays open.
                if (AppUtils.isSupportedBrand()) {
                    mGroup.tuyaGroup.renameGroup(newName, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            showToast(code);
                        }

                        @Override
                        public void onSuccess() {
                            changeGroupName(newName, dialog);
                        }
                    });
                } else {
                    changeGroupName(newName, dialog);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Applies a name that has already been validated to the title view, to mGroup and to the store
     * row for this mesh address. The dialog is dismissed whether or not the store reports a
     * written row.
     */
    final void changeGroupName(String name, AlertDialog dialog) {
        mTvGroupName.setText(name);
        mGroup.name = name;
        if (MeshManager.getGroupStore().updateGroupName(mGroup.name, Integer.toString(mMeshAddress)) > 0) {
            Log.i("GroupManagerActivity", "ChangeGroupNameSuccess");
        }
        dialog.dismiss();
    }

    /**
     * 更换组icon
     */
    private void popIconChooseDialog() {
        // The local copy keeps the icon index from when the dialog opened, so cancel can undo taps
        // made in the picker, which change the field.
        final int mCurrentIconIndex = this.mCurrentIconIndex;
        AlertDialog dialog = new AlertDialog.Builder(GroupManagerActivity.this, R.style.CustomDialog).create();
        dialog.show();
        final android.view.Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.dialog_choose_group_icon);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        RecyclerView rl_choose_icons = (RecyclerView) window.findViewById(R.id.rl_choose_group_item);
        // Four-column grid that reuses the activity's single mIconItemAdapter, so it highlights
        // whatever mCurrentIconIndex holds at the time.
        rl_choose_icons.setLayoutManager(new GridLayoutManager(this, 4));
        rl_choose_icons.addItemDecoration(new DividerGridItemDecoration(this,
                (int) AppUtils.dpToPx(1), Color.parseColor("#00FFFFFF")));
        rl_choose_icons.setAdapter(mIconItemAdapter);
        Button confirm = (Button) window.findViewById(R.id.btn_confirm);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field, not the local snapshot, so the last icon tapped is applied. The
                // bitmap file is named by the index, for example index 3 loads "3.png".
                mIvGroupIcon.setImageBitmap(GroupImageLoader.loadBitmap(GroupManagerActivity.this, String.valueOf(GroupManagerActivity.this.mCurrentIconIndex) + ".png"));
                mGroup.iconIndex=GroupManagerActivity.this.mCurrentIconIndex;
                // The icon is stored by mesh address, like the name and keys.
                if (MeshManager.getGroupStore().updateGroupIcon(String.valueOf(mGroup.meshAddress), String.valueOf(GroupManagerActivity.this.mCurrentIconIndex)) > 0) {
                    Log.i("GroupManagerActivity", "ChangeGroupIconSuccess");
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the field, so the next time the dialog opens it highlights the icon
                // that was saved.
                GroupManagerActivity.this.mCurrentIconIndex = mCurrentIconIndex;
                dialog.dismiss();
            }
        });
    }

    private void initViews() {
        // The title comes from the group store, not from mGroup.name.
        mTvGroupName.setText(MeshManager.getGroupStore().getGroupName(Integer.toString(mMeshAddress)));

        mRlCurrentDev.setLayoutManager(new GridLayoutManager(this, 4));
        mRlCurrentDev.addItemDecoration(new DividerGridItemDecoration(this,
                8, Color.parseColor("#00FFFFFF")));
        mRlCurrentDev.setAdapter(mDeviceAdapter);
        // Loads the saved icon the same way as the icon dialog does, from "<iconIndex>.png".
        mIvGroupIcon.setImageBitmap(GroupImageLoader.loadBitmap(this, String.valueOf(mGroup.iconIndex) + ".png"));
        refreshBindListText();
    }

    /**
     * Builds a label such as "k1 k3" from mKeyList. With keys 0x8001 and 0x8003 the builder holds
     * "k1 k3 " and the trailing space is cut. An empty list shows the not-bound text instead.
     */
    private void refreshBindListText() {
        StringBuilder keyName = new StringBuilder();
        for (int keyId : mKeyList) {
            switch (keyId) {
                case SW1:
                    keyName.append("k1 ");
                    break;
                case SW2:
                    keyName.append("k2 ");
                    break;
                case SW3:
                    keyName.append("k3 ");
                    break;
                case SW4:
                    keyName.append("k4 ");
                    break;
            }
        }

        if (keyName.length() > 0)
            keyName = keyName.replace(keyName.length() - 1, keyName.length(), "");
        // Tests the list size, not the builder length. A list holding only unknown ids therefore
        // shows an empty label.
        if (mKeyList.size() > 0)
            mTvBindKeyNum.setText(keyName.toString());
        else mTvBindKeyNum.setText(getResources().getString(R.string.not_bind));
    }

    private void findViews() {
        mTvGroupName = (TextView) findViewById(R.id.tv_manager_group_name);
        mTvBindKeyNum = (TextView) findViewById(R.id.tv_manager_bind_num);
        mIvGroupIcon = (ImageView) findViewById(R.id.iv_manager_group_icon);
        mDelIcon = (ImageView) findViewById(R.id.iv_manager_del_icon);
        mAddIcon = (ImageView) findViewById(R.id.iv_manager_add_icon);
        mRlCurrentDev = (RecyclerView) findViewById(R.id.rl_manager_current_device);
        mRlayoutBack = (RelativeLayout) findViewById(R.id.ll_back_view);
        mLlayoutIconChoose = (LinearLayout) findViewById(R.id.llayout_icon_choose);
        mLlayoutGroupName = (LinearLayout) findViewById(R.id.llayout_group_name);
        mLlayoutKeyBind = (LinearLayout) findViewById(R.id.llayout_bind_key);
    }


    private void initData() {
        // 65535 is used when the caller passes no address; mGroup is then whatever groups holds
        // for it.
        mMeshAddress = getIntent().getIntExtra("mCurrMeshAddress", 65535);

        bitmaps = GroupImageLoader.loadIcons();
        // The shared maps are loaded only when null, so a map that is already loaded is reused as
        // it stands.
        if (MeshManager.groups == null) MeshManager.getInstance().loadGroups();
        if (MeshManager.devices == null) MeshManager.getInstance().loadDevices();
        // Needs a group stored under mMeshAddress. mGroup is dereferenced on the next line.
        mGroup = MeshManager.groups.get(mMeshAddress);
        mKeyList = mGroup.keyList;
        mCurrentIconIndex = mGroup.iconIndex;
        // The adapters are created after mGroup and bitmaps are set, because both adapters read
        // them.
        mIconItemAdapter = new IconItemAdapter(this);
        mDeviceAdapter = new DeviceAdapter(this);

    }

    private android.view.View.OnClickListener mDeviceManagerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(GroupManagerActivity.this, GroupEditDevActivity.class);
            // The editor receives the same extra key, so it opens on this group.
            intent.putExtra("mCurrMeshAddress", mMeshAddress);
            startActivity(intent);
        }
    };
    private void restart(){
        if (MeshManager.getInstance().getMode() == -1) {
            Intent intent = new Intent(TelinkApplication.getInstance(), LauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TelinkApplication.getInstance().startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Member device grid. Its item count is 0 when mGroup or its deviceAddresses is null.
     */
    public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
        private Context mContext;

        public DeviceAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            return mGroup!=null&&mGroup.deviceAddresses != null ? mGroup.deviceAddresses.size() : 0;
        }

        @Override
        public void onBindViewHolder(DeviceViewHolder holder, int position) {
            // valueAt(position) maps the grid position to the device address at that index, which
            // is then looked up in devices.
            DeviceInfo2 deviceInfo = MeshManager.devices.get(mGroup.deviceAddresses.valueAt(position));
            // refresh() runs before iconRes and name are read, so the tile shows the values it
            // produces.
            deviceInfo.refresh();
            holder.ivIcon.setImageResource(deviceInfo.iconRes);
            holder.tvName.setText(deviceInfo.name);
        }

        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_device_edit_item, parent, false);
            DeviceViewHolder holder = new DeviceViewHolder(v);
            return holder;
        }

        public class DeviceViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivIcon;
            private TextView tvName;

            public DeviceViewHolder(View v) {
                super(v);
                ivIcon = (ImageView) v.findViewById(R.id.iv_device_edit_icon);
                tvName = (TextView) v.findViewById(R.id.tv_device_edit_name);
            }
        }
    }

    /**
     * Icon picker grid with one item per loaded bitmap. The position in bitmaps is used as the
     * icon index.
     */
    public class IconItemAdapter extends RecyclerView.Adapter<IconItemAdapter.IconViewHolder> {
        private Context mContext;

        public IconItemAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        @Override
        public void onBindViewHolder(IconViewHolder holder, final int position) {
            // Every item first gets the base color. Only the item at mCurrentIconIndex is then
            // given the highlight color, so a recycled view never keeps an old highlight.
            holder.ivIcon.setBackgroundColor(Color.parseColor("#EAEAEA"));
            if (position == mCurrentIconIndex)
                holder.ivIcon.setBackgroundColor(Color.parseColor("#CCCCCC"));
            holder.ivIcon.setImageBitmap(bitmaps.get(position));
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tap in the activity field and rebinds every item, which moves the
                    // highlight. Nothing is saved until the dialog's confirm.
                    mCurrentIconIndex = position;
                    IconItemAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_group_icon_item, parent, false);
            IconViewHolder holder = new IconViewHolder(v);
            return holder;
        }

        public class IconViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivIcon;

            public IconViewHolder(View v) {
                super(v);
                ivIcon = (ImageView) v.findViewById(R.id.iv_group_icon_item);
            }
        }
    }
}
