/*
 * Settings screen for a single mesh node, whose address is read from the hosting activity's
 * intent. On creation it subscribes to status, group and firmware events on the application, wires
 * the views and sends a raw request to the node. Each resume sends another command one second
 * later. Replies come back through performed: group replies set the four key-membership flags and
 * redraw the key icons, and firmware replies are decoded into mCurrVersion and shown as text.
 * Renaming and deleting go through MeshManager.currentMesh when AppUtils.isSupportedBrand() is
 * true; otherwise they change only the local device store and the in-memory devices map.
 */
package com.braralor.meshlamp.ui.fragment.changeinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telink.bluetooth.light.NotificationInfo;
import com.telink.util.Event;
import com.telink.util.EventListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.braralor.meshlamp.application.MeshLampApplication;
import com.braralor.meshlamp.ui.activity.BaseActivity;
import com.braralor.meshlamp.ui.activity.MainActivity;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ByteUtils;
import unnamed.DeviceInfo2;
import unnamed.MeshCommandSender;
import unnamed.MeshManager;
import unnamed.NotificationEvent;

/**
 * 描述:修改设备信息分页面
 */
public class ChangeInfoFragment extends BaseFragment implements EventListener<String>, View.OnClickListener {

    private MeshLampApplication mApp;
    private View mOtaView;
    private View mBackView;
    private EditText mEditName;
    private TextView mShowDeviceFirmware;
    private Button mBtnDeleteDevice;
    private TextView mChangeSave;
    /**
     * Record for meshAddress, read once in initListener; the rename dialog uses its name as the
     * input hint.
     */
    private DeviceInfo2 mCurrDev;
    private ImageView mIvCtrlFour, mIvCtrlThree, mIvCtrlKeyOne, mIvCtrlKeyTwo;
    /**
     * Membership of the node in each of the four keys. Icon taps toggle these flags, group replies
     * only ever set them to true, and setKeyView draws them.
     */
    private boolean mBelongKeyOne, mBelongKeyTwo, mBelongKeyThree, mBelongKeyFour;
    /**
     * Address of the node being edited. Replies are compared against it and dropped when they do
     * not match.
     */
    private int meshAddress;
    /**
     * Last decoded firmware version, written by onDeviceFirmware and shown as plain text.
     */
    private float mCurrVersion;

    private TextView mTvDeviceName;
    private RelativeLayout mRlChangeDeviceName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout params are not resolved against container.
        View view = View.inflate(getActivity(), R.layout.fragment_change_info, null);
        // The application acts as the event hub; the listeners added below are removed again in
        // onDestroy.
        mApp = (MeshLampApplication) getActivity().getApplication();
        initView(view);
        // 0xFFFF is the fallback when the intent carries no address; devices lookups below then
        // return null.
        meshAddress = getActivity().getIntent().getIntExtra("mCurrMeshAddress", 0xFFFF);
        // All three event types are delivered to performed. They are registered before sendRawC7
        // so that a reply to it reaches this fragment.
        mApp.addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        mApp.addEventListener("com.telink.bluetooth.light.EVENT_GET_GROUP", this);
        mApp.addEventListener("com.telink.bluetooth.light.EVENT_GET_FIRMWARE", this);

        initListener();

        // Sent once for each view creation, after the listeners exist.
        MeshCommandSender.sendRawC7(meshAddress);

        return view;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before destruction so that later events no longer reach this fragment's
        // views.
        mApp.removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, including the first one after onCreateView, one second later.
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MeshCommandSender.sendDdCommand(meshAddress);
            }
        }, 1000);
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        // Runs before meshAddress is read, so it only looks up views; initListener binds the
        // device data.
        mBackView = view.findViewById(R.id.ll_back_view);
        mEditName = view.findViewById(R.id.edit_device_name);
        mShowDeviceFirmware = view.findViewById(R.id.current_firmware);
        mBtnDeleteDevice = view.findViewById(R.id.delete_device);
        mIvCtrlKeyOne = view.findViewById(R.id.iv_key_one_select);
        mIvCtrlKeyTwo = view.findViewById(R.id.iv_key_two_select);
        mIvCtrlThree = view.findViewById(R.id.iv_key_three_select);
        mIvCtrlFour = view.findViewById(R.id.iv_key_four_select);
        mChangeSave = view.findViewById(R.id.confirm_change);
        mOtaView = view.findViewById(R.id.device_firmware);
        mRlChangeDeviceName = view.findViewById(R.id.rl_change_device_name);
        mTvDeviceName = view.findViewById(R.id.tv_device_name);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        // Tapping the name row opens the rename dialog, which saves through saveName.
        mRlChangeDeviceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNameEditDialog();
            }
        });
        // Taps on the firmware row are consumed but trigger no action.
        mOtaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //按键一状态
        mIvCtrlKeyOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local flag is flipped first. If it becomes true, queryState is sent and the
                // selected icon is shown; if it becomes false, queryStateAlt is sent and the
                // unselected icon is shown. For example, one tap from false sends
                // queryState(meshAddress, 0x8001), and a second tap sends
                // queryStateAlt(meshAddress, 0x8001). Keys two to four repeat this pattern with
                // 0x8002 to 0x8004.
                mBelongKeyOne = !mBelongKeyOne;
                if (mBelongKeyOne) {
                    MeshCommandSender.queryState(meshAddress, 0x8001);
                    mIvCtrlKeyOne.setImageResource(R.drawable.device_set_group_selected);
                } else {
                    MeshCommandSender.queryStateAlt(meshAddress, 0x8001);
                    mIvCtrlKeyOne.setImageResource(R.drawable.icon_single_unselected);
                }
            }
        });
        mIvCtrlKeyTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as key one, using 0x8002.
                mBelongKeyTwo = !mBelongKeyTwo;
                if (mBelongKeyTwo) {
                    MeshCommandSender.queryState(meshAddress, 0x8002);
                    mIvCtrlKeyTwo.setImageResource(R.drawable.device_set_group_selected);
                } else {
                    MeshCommandSender.queryStateAlt(meshAddress, 0x8002);
                    mIvCtrlKeyTwo.setImageResource(R.drawable.icon_single_unselected);
                }
            }
        });
        mIvCtrlThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle, using 0x8003.
                mBelongKeyThree = !mBelongKeyThree;
                if (mBelongKeyThree) {
                    MeshCommandSender.queryState(meshAddress, 0x8003);
                    mIvCtrlThree.setImageResource(R.drawable.device_set_group_selected);
                } else {
                    MeshCommandSender.queryStateAlt(meshAddress, 0x8003);
                    mIvCtrlThree.setImageResource(R.drawable.icon_single_unselected);
                }
            }
        });
        mIvCtrlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle, using 0x8004.
                mBelongKeyFour = !mBelongKeyFour;
                if (mBelongKeyFour) {
                    MeshCommandSender.queryState(meshAddress, 0x8004);
                    mIvCtrlFour.setImageResource(R.drawable.device_set_group_selected);
                } else {
                    MeshCommandSender.queryStateAlt(meshAddress, 0x8004);
                    mIvCtrlFour.setImageResource(R.drawable.icon_single_unselected);
                }
            }
        });

        // Only the back view is routed through this class's onClick; every other view has its own
        // anonymous listener.
        mBackView.setOnClickListener(this);
        // mEditName only gates this block; the name itself is shown in mTvDeviceName.
        if (mEditName != null) {
            //设置默认值为设备的名称
            mCurrDev = MeshManager.devices.get(meshAddress);
            // mCurrDev is not null-checked, so an address missing from devices throws here.
            if (mCurrDev.name != null) {
                mTvDeviceName.setText(mCurrDev.name);
            } else {
                // A device with no stored name leaves the text view unchanged and only shows a
                // short toast.
                showToast(getActivity().getResources().getString(R.string.get_name_fail), false);
            }
        }
        // Deletion always passes through a confirmation dialog; deleteDev runs only from its
        // confirm button.
        mBtnDeleteDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDevDialog();
            }
        });


    }

    public void showDeleteDevDialog() {

        // Each call creates a new dialog, unlike BaseFragment's single reusable loading dialog.
        final AlertDialog mDialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.custom_delete_device_dialog);
            // Clearing these flags lets the dialog window take focus and accept the soft keyboard.
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            mDialog.setCanceledOnTouchOutside(true);
            final Button btnConfirm = window.findViewById(R.id.confirm_delete_device);
            final Button btnCancel = window.findViewById(R.id.cancel_delete_device);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog closes before deleteDev runs, and deleteDev then
                    // opens the loading dialog.
                    mDialog.dismiss();
                    deleteDev();

                }
            });
        }
    }

    /**
     * 删除设备并弹出对话框
     */
    private void deleteDev() {
        // Without brand support, no remote call is made and the device is deleted locally only.
        // Passing false makes the screens close after a delay.
        if (!AppUtils.isSupportedBrand()) {
            localDeleteDev(false);
        } else {
            // The remote removal needs a deviceId, so devices without one stop here and keep their
            // local record.
            if (TextUtils.isEmpty(MeshManager.devices.get(meshAddress).deviceId)) {
                showToast(getString(R.string.unknow));
                return;
            }
            // The loading dialog stays up until the remote callback dismisses it, on either error
            // or success.
            showDialog(getActivity());
            // On success, the local record is also removed through localDeleteDev(true). On error,
            // only the message from the second callback argument is shown and the local record is
            // kept.
            MeshManager.currentMesh.removeMeshSubDev(MeshManager.devices.get(meshAddress).deviceId, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    showToast(s1);
                    dismiss();
                }

                @Override
                public void onSuccess() {
                    dismiss();
                    showToast(getString(R.string.success));
                    localDeleteDev(true);
                }
            });
        }

    }

    /**
     * Removes the node from the local store, the devices map and the mesh manager, then finishes
     * every tracked activity except MainActivity. When the result from deleteByAddress is -1, a
     * failure toast is shown and none of the later steps run. isRemoteDeleteSuc true closes the
     * screens at once; false keeps them open for two seconds first.
     */
    private void localDeleteDev(boolean isRemoteDeleteSuc) {
        showDialog(getActivity());
        // The store is keyed by the address as a decimal string; for example, address 5 becomes
        // "5".
        int cursor = MeshManager.getDeviceStore().deleteByAddress("" + meshAddress);
        if (cursor == -1) {
            showToast(getString(R.string.delete_fail));
        } else {
            // The order of removal is: store, then map, then a raw command to the node, then
            // removal from the mesh manager.
            MeshManager.devices.remove(meshAddress);
            MeshCommandSender.sendRawE3(meshAddress);
            //移除设备节点
            MeshManager.getInstance().removeDevice(meshAddress);
            if (isRemoteDeleteSuc) {
                dismiss();
                // Activities are tracked by their simple class name, so every entry except
                // MainActivity is finished.
                for (Map.Entry<String, BaseActivity> entry : MeshManager.activities.entrySet()) {
                    if (!entry.getKey().equals(MainActivity.class.getSimpleName())) {
                        entry.getValue().finish();
                    }
                }
            } else {
                // On the local-only path, the loading dialog is held for 2000 ms before it closes
                // and the screens are finished.
                MeshManager.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        for (Map.Entry<String, BaseActivity> entry : MeshManager.activities.entrySet()) {
                            if (!entry.getKey().equals(MainActivity.class.getSimpleName())) {
                                entry.getValue().finish();
                            }
                        }
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back view finishes the whole hosting activity, not just this fragment.
        switch (v.getId()) {
            case R.id.ll_back_view:
                getActivity().finish();
                break;
        }
    }


    /**
     * Decodes bytes 1 to 4 of the reply params. If the first of these bytes is 0x02, the version
     * is the fourth byte. Otherwise the four bytes are read as UTF-8 text: text containing V gives
     * 1.36, text that parses as a float gives that float, and anything else gives 0. For example,
     * params {x,'1','.','2','5'} give 1.25, and params {x,0x02,a,b,0x07} give 7.0.
     */
    private void onDeviceFirmware(NotificationEvent event) {
        NotificationInfo info = event.getNotificationInfo();
        // Only the low byte of src is compared with meshAddress, so a match is possible only when
        // meshAddress is in the range 0 to 255.
        int dest = info.src & 0xFF;
        if (dest != meshAddress) {
            return;
        }

        byte[] values = info.params;
        Log.i("test_data", ByteUtils.bytesToHex(values, ""));
        byte[] reverse = new byte[4];
        // Requires params to be at least five bytes long; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(values, 1, reverse, 0, 4);


        if (reverse[0] == 0x02) {
            // The byte is signed, so any value above 0x7F comes out negative; for example, 0x85
            // gives -123.
            mCurrVersion = (int) reverse[3];
        } else {
            try {
                String str = new String(reverse, "utf-8");
                if (str.contains("V")) {
                    // Any text that contains V is mapped to a fixed value instead of being parsed.
                    mCurrVersion = 1.36f;
                } else {
                    try {
                        // Surrounding whitespace is trimmed before parsing, so " 1.2" gives 1.2.
                        mCurrVersion = Float.parseFloat(str);
                    } catch (NumberFormatException e) {
                        mCurrVersion = 0;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Java guarantees that UTF-8 is available. If this branch ran anyway, the post
                // below would still overwrite this text with mCurrVersion.
                mShowDeviceFirmware.setText(getResources().getString(R.string.no_get));
            }
        }
        // Events can arrive off the main thread, so the text view is updated through the shared handler.
        MeshManager.handler.post(new Runnable() {
            @Override
            public void run() {
                // Float concatenation produces text such as "7.0" or "1.25".
                mShowDeviceFirmware.setText(mCurrVersion + "");
            }
        });
    }

    @Override
    public void performed(Event<String> event) {
        // Dispatches on the event type string; status-change events are received but ignored.
        String eventType = event.b();
        if (eventType == "com.telink.bluetooth.light.EVENT_STATUS_CHANGED") {
            // 状态变化事件不处理

        } else if (eventType == "com.telink.bluetooth.light.EVENT_GET_GROUP") {
            // Group and firmware events are cast to NotificationEvent, so any other event class
            // sent under these types would throw ClassCastException.
            NotificationEvent notEvent = (NotificationEvent) event;
            NotificationInfo info = notEvent.getNotificationInfo();
            int dest = info.src & 0xFF;
            final byte[] values = info.params;
            if (dest != meshAddress) {
                return;
            }
            // Each parameter byte from 1 to 4 marks membership in the matching key, and other
            // values are ignored. No flag is cleared here, so a flag that was already true stays
            // true. For example, params {0x02,0x04} set keys two and four.
            for (byte value : values) {
                if (value == 0x01) {
                    mBelongKeyOne = true;
                } else if (value == 0x02) {
                    mBelongKeyTwo = true;
                } else if (value == 0x03) {
                    mBelongKeyThree = true;
                } else if (value == 0x04) {
                    mBelongKeyFour = true;
                }
            }
            // Posted in the same way as the firmware text, so setKeyView changes the views through
            // the shared handler.
            MeshManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    setKeyView();
                }
            });
        } else if (eventType == "com.telink.bluetooth.light.EVENT_GET_FIRMWARE") {
            onDeviceFirmware((NotificationEvent) event);
        }
    }

    /**
     * Reuses the group-rename layout with a device title. The current name is shown only as a hint
     * and is not prefilled, so submitting without typing gives an empty name, which saveName
     * rejects.
     */
    private void popNameEditDialog() {

        final AlertDialog mDialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_change_group_name);
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            final EditText edApName = window.findViewById(R.id.edt_change_group_name_input);
            TextView mTitle = window.findViewById(R.id.tv_dialog_change_name);
            mTitle.setText(R.string.input_device_name);
            // Relies on mCurrDev having been set in initListener.
            edApName.setHint(mCurrDev.name);
            edApName.setFocusable(true);
            edApName.setFocusableInTouchMode(true);
            // The keyboard request runs 100 ms after the dialog is shown. The isAdded check skips
            // it if the fragment was detached in the meantime, when getActivity() would return
            // null.
            MeshManager.handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!isAdded()) {
                        return;
                    }

                    edApName.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm != null) {
                        // toggleSoftInput switches the keyboard's visibility rather than forcing
                        // it to show.
                        imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 100);
            Button btnConfirm = window.findViewById(R.id.btn_confirm);
            Button btnCancel = window.findViewById(R.id.btn_cancel);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input is trimmed before validation, so whitespace-only input counts as
                    // empty.
                    String newName = edApName.getText().toString().trim();
                    saveName(newName, mDialog);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
    }

    /**
     * Checks run in this order: reserved phrases, empty, more than 16 bytes, then a name already
     * used by a device or group. The first failing check shows its toast and leaves the dialog
     * open. A valid name is saved at once for unsupported brands, and only after a successful
     * remote rename for supported ones.
     */
    private void saveName(final String name, final AlertDialog mDialog) {
        if (!isAdded()) {
            return;
        }
        // This is a substring test, so a reserved phrase anywhere in the name rejects it.
        if (name.contains("全部设备") || name.contains("所有设备") || (name.contains("全部灯") | name.contains("所有灯"))) {
            showToast(R.string.all_device_name_reminder);
        } else if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.name_can_not_null));
        } else if (name.getBytes().length > 16) {
            showToast(getString(R.string.name_too_long));
        } else if (MeshManager.getDeviceStore().hasDeviceName(name) || MeshManager.getGroupStore().hasGroupName(name)) {
            showToast(R.string.name_exist);
        } else {
            if (!AppUtils.isSupportedBrand()) {
                MeshManager.getDeviceStore().updateName(name, "" + meshAddress);
                if (MeshManager.devices.get(meshAddress) != null) {
                    MeshManager.devices.get(meshAddress).name = name;
                }
                mTvDeviceName.setText(name);
                mDialog.dismiss();
                showToast(getString(R.string.success));
            } else {
                // As with deletion, the remote rename needs a deviceId; without one, the dialog
                // stays open.
                if (TextUtils.isEmpty(MeshManager.devices.get(meshAddress).deviceId)) {
                    showToast("unknowDevice");
                    return;
                }
                MeshManager.currentMesh.renameMeshSubDev(MeshManager.devices.get(meshAddress).deviceId, name, new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        // On error the dialog closes and the old name stays everywhere.
                        showToast(s1);
                        mDialog.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        // The local store, the text view and the map are updated only after the
                        // remote rename succeeds.
                        MeshManager.getDeviceStore().updateName(name, "" + meshAddress);
                        mTvDeviceName.setText(name);
                        if (MeshManager.devices.get(meshAddress) != null) {
                            MeshManager.devices.get(meshAddress).name = name;
                        }
                        mDialog.dismiss();
                        showToast(getString(R.string.success));
                    }
                });
            }
        }
    }

    /**
     * Updates the text view, mCurrDev and the store, keyed by the decimal address string, then
     * closes the dialog, without any of saveName's checks.
     */
    private void changeDeviceName(String name, final AlertDialog mDialog) {
        mTvDeviceName.setText(name);
        mCurrDev.name = name;
        MeshManager.getDeviceStore().updateName(mCurrDev.name, Integer.toString(meshAddress));
        mDialog.dismiss();
    }

    /**
     * Redraws all four key icons from the membership flags; performed posts this call through the
     * shared handler.
     */
    private void setKeyView() {
        if (mBelongKeyOne) {
            mIvCtrlKeyOne.setImageResource(R.drawable.device_set_group_selected);
        } else {
            mIvCtrlKeyOne.setImageResource(R.drawable.icon_single_unselected);
        }
        if (mBelongKeyTwo) {
            mIvCtrlKeyTwo.setImageResource(R.drawable.device_set_group_selected);
        } else {
            mIvCtrlKeyTwo.setImageResource(R.drawable.icon_single_unselected);
        }
        if (mBelongKeyThree) {
            mIvCtrlThree.setImageResource(R.drawable.device_set_group_selected);
        } else {
            mIvCtrlThree.setImageResource(R.drawable.icon_single_unselected);
        }
        if (mBelongKeyFour) {
            mIvCtrlFour.setImageResource(R.drawable.device_set_group_selected);
        } else {
            mIvCtrlFour.setImageResource(R.drawable.icon_single_unselected);
        }
    }


}
