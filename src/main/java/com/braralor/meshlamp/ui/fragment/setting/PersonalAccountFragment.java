/*
 * Account screen for the signed-in user: it shows the account and nickname, loads the avatar and
 * offers nickname change, avatar change, password reset and logout. onCreateView runs initView
 * first, because initData and the listeners use the views it looks up. Avatar pictures come from a
 * popup that starts a gallery or camera activity; onActivityResult turns the returned image into a
 * Bitmap, and uploadUserIcon scales and uploads it. onResume shows the cached avatar, then fetches
 * the cloud copy on the scheduler. Logout resets stored settings, deletes the local database,
 * finishes open activities and opens LauncherActivity after a 2000 ms delay.
 */
package com.braralor.meshlamp.ui.fragment.setting;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.sdk.TuyaUser;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.BaseActivity;
import com.braralor.meshlamp.ui.activity.LauncherActivity;
import com.braralor.meshlamp.ui.activity.PhoneResetPasswordActivity;
import com.braralor.meshlamp.ui.activity.ResetEmailPasswordActivity;
import com.braralor.meshlamp.ui.activity.ThirdContentActivity;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import unnamed.AnalyticsHelper;
import unnamed.AppUtils;
import unnamed.GroupImageLoader;
import unnamed.ImageRequestManager;
import unnamed.MeshManager;
import unnamed.MeshSessionManager;
import unnamed.TaskScheduler;
import unnamed.UserAccount;

public class PersonalAccountFragment extends BaseFragment {

    private RelativeLayout mChangeUserIcon;
    private RelativeLayout mChangeUserName;
    private RelativeLayout mChangePassword;
    private TextView mTvAccountWay;
    private TextView mTvUserInfoAccount;
    private ImageView mUserIcon;
    private Button mExitLogin;
    /**
     * Set by initData and sent as the "account" and "countryCode" extras to the password reset
     * screens; onResume also shows mUserAccount.
     */
    public String mUsercountry;
    public String mUserAccount;
    private TextView mTvUserName;
    /**
     * Request codes given to startActivityForResult; onActivityResult switches on them to tell a
     * gallery pick from a camera shot.
     */
    private static final int CHOOSE_PICTURE = 100;
    private static final int TAKE_PHOTO_WITH_DATA = 111;

    /*弹出更换头像的提示框*/
    private void PopWindow(View root_view) {
        /*获取需要在 popwindow 中显示的视图并得到 popwindow */
        View popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_change_user_icon, null);
        // The popup is full screen width and 30% of screen height, cast down to int; a 1080 x 1920
        // screen gives 1080 x 576.
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, AppUtils.getScreenWidth(getActivity()), (int) (AppUtils.getScreenHeight(getActivity()) * 0.3));

        /*设置背景、外部是否可以被触摸 */
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_new_network_custom_dialog));
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setOutsideTouchable(true);
        /*设置 popwindow 的消失监听*/
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        /*找到相应ui布局中的 不同的响应事件 控件*/
        Button chose_img_from_pictures = popupWindowView.findViewById(R.id.chose_user_img_from_photos);
        Button chose_img_from_camera = popupWindowView.findViewById(R.id.chose_user_img_from_camera);
        Button cancel = popupWindowView.findViewById(R.id.cancel);

        /*监听：从图库选择图片作为头像*/
        chose_img_from_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                /*从图库中获取图片*/
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Called on the activity, so the result reaches the activity's onActivityResult
                // with request code CHOOSE_PICTURE.
                getActivity().startActivityForResult(intent, CHOOSE_PICTURE);
            }
        });

        /*监听：按钮对应的监听事件 ，去照相,相机所拍照片绑定头像*/
        chose_img_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without EXTRA_OUTPUT the camera returns only a small thumbnail Bitmap in the
                // "data" extra, which is what onActivityResult reads.
                getActivity().startActivityForResult(intent, TAKE_PHOTO_WITH_DATA);
                popupWindow.dismiss();
            }
        });

        /*监听：取消选择头像*/
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        /*在底部显示 popwindow */
        if (AppUtils.hasSoftNavigationKeys(getActivity())) {
            /*如果有软导航键就在底部显示的高度减去导航键的高度*/
            popupWindow.showAtLocation(root_view, Gravity.BOTTOM, 0, AppUtils.getNavigationBarHeight(getActivity()));
        } else {
            // Without soft navigation keys the popup sits flush on the bottom edge; the branch
            // above lifts it by the navigation bar height.
            popupWindow.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Shows a custom dialog with a name field and raises the keyboard. Confirm trims the input; a
     * non-empty name goes to the Tuya cloud on the scheduler, and only a successful reply saves it
     * to the local account store and the label. The dialog closes as soon as confirm is pressed,
     * before the cloud reply, whether or not the name was empty.
     */
    private void changeName() {
        /*找到所写布局，和 顺便控制键盘*/
        /*先弹出一个dialog*/
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The content view is set after show(), so it replaces the layout the AlertDialog puts in
        // place when it is shown.
        window.setContentView(R.layout.user_info_change_name);
        /*控制键盘的弹出、*/
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText take
        // keyboard input; SOFT_INPUT_STATE_VISIBLE then opens the keyboard with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText nameInput = window.findViewById(R.id.new_user_name);
        final Button confirm = window.findViewById(R.id.change_user_name_confirm);
        Button cancel = window.findViewById(R.id.change_user_name_cancel);


        /*取消修改昵称*/
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*对话框消失*/
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*若输入框不为空*/
                if (!TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    // The field is read and trimmed again inside the task and again in the
                    // callback instead of being captured once, so each read sees the field's text
                    // at that moment.
                    TaskScheduler.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            TuyaUser.getUserInstance().reRickName(nameInput.getText().toString().trim(), new IReNickNameCallback() {
                                @Override
                                public void onSuccess() {
                                    /*保存新的昵称*/
                                    MeshManager.getAccountStore().updateNickName(AppUtils.getAccount(), nameInput.getText().toString().trim());
                                    mTvUserName.setText(nameInput.getText().toString().trim());
                                    showToast(getString(R.string.nickname_save_success));
                                }

                                @Override
                                public void onError(String code, String error) {
                                    showToast(error);
                                }
                            });
                        }
                    });
                } else { /*输入框为空*/
                    showToast(getString(R.string.nickname_warning));
                }
                // Runs in both branches, so an empty name closes the dialog right after the
                // warning toast.
                dialog.dismiss();
            }
        });
    }

    /*获取默认值 ，数据   */
    private void initData() {
        // Account and country are kept in fields for the password reset extras and onResume; the
        // country comes from AnalyticsHelper, not from the account store.
        mUserAccount = AppUtils.getAccount();
        mUsercountry = AnalyticsHelper.getUserCountry();
        UserAccount userAccount = MeshManager.getAccountStore().queryUser(AppUtils.getAccount());
        // With no stored user, or an empty nickname, the label keeps the text it has from the
        // layout.
        if (userAccount != null) {
            /*昵称不为空时显示*/
            if (userAccount.nickName != null && userAccount.nickName.length() != 0) {
                mTvUserName.setText(userAccount.nickName);

            }
        }
    }

    /**
     * view is the fragment root, passed on as the anchor the avatar popup is shown against.
     */
    private void initListener(final View view) {
        /*更换头像*/
        mChangeUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*弹设置的PopWindow*/
                PopWindow(view);
            }
        });

        mChangeUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeName();
            }
        });

        mChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*判断是否为邮箱，跳转到邮箱设置密码*/
                if (ValidatorUtil.isEmail(mUserAccount)) {
                    Intent emailResetIntent = new Intent(getActivity(), ResetEmailPasswordActivity.class);
                    emailResetIntent.putExtra("logway", 1);
                    emailResetIntent.putExtra("account", mUserAccount);
                    emailResetIntent.putExtra("countryCode", mUsercountry);
                    getActivity().startActivity(emailResetIntent);

                } else { /*手机设置密码*/
                    Intent phoneReSetIntent = new Intent(getActivity(), PhoneResetPasswordActivity.class);
                    phoneReSetIntent.putExtra("logway", 1);
                    phoneReSetIntent.putExtra("account", mUserAccount);
                    phoneReSetIntent.putExtra("countryCode", mUsercountry);
                    getActivity().startActivity(phoneReSetIntent);
                }
            }
        });

        /*退出登录*/
        mExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*弹框：显示正在退出等帐号*/
                showDialog(getActivity());
                // The progress dialog is shown before the call and again on success; on error
                // dismiss closes it.
                TuyaUser.getUserInstance().logout(new ILogoutCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("neu_data", "onSuccess");
                        showDialog(getActivity());
                        /*将账户、国家码和当前网络重置为默认值*/
                        AnalyticsHelper.setAccount("");
                        AnalyticsHelper.setCountryCode("");
                        AnalyticsHelper.saveNetworkName("Fulife");
                        /*清空原来的 数据库信息*/
                        MeshManager.instance = null;
                        /*删除登陆时候留下的数据库*/
                        getActivity().deleteDatabase("MeshLamp.db");
                        // The teardown waits 2000 ms on the shared main handler. onDestroy clears
                        // that handler's callbacks, so if this fragment is destroyed first the
                        // runnable is dropped and the launcher is never opened.
                        MeshManager.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                TelinkLightService.Instance().idleMode(false);

                                /*需要退出的activity*/
                                for (Map.Entry<String, BaseActivity> entry : MeshManager.activities.entrySet()) {
                                    // Every registered activity except ThirdContentActivity is
                                    // finished, and the map is cleared. The hosting activity is
                                    // finished only after LauncherActivity has been started.
                                    if (!entry.getKey().equals(ThirdContentActivity.class.getSimpleName()))
                                        entry.getValue().finish();
                                }
                                MeshManager.activities.clear();

                                /*释放MeshSession*/
                                MeshSessionManager.getInstance().release();
                                /*跳转到登陆界面*/
                                Intent loginIntetnt = new Intent(getActivity(), LauncherActivity.class);
                                startActivity(loginIntetnt);
                                getActivity().finish();
                            }
                        }, 2000);
                    }

                    /*注销失败*/
                    @Override
                    public void onError(String code, String error) {
                        showToast(error);
                        dismiss();
                    }
                });
            }
        });
    }

    private void initView(View view) {
        view.findViewById(R.id.ll_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mChangeUserIcon = view.findViewById(R.id.user_info_img);
        mChangeUserName = view.findViewById(R.id.user_info_name);
        mChangePassword = view.findViewById(R.id.user_info_change_password);
        mTvAccountWay = view.findViewById(R.id.tv_account_way);
        mTvUserInfoAccount = view.findViewById(R.id.tv_user_info_account);
        /*设置图片*/
        mUserIcon = view.findViewById(R.id.iv_user_info_icon);
        mExitLogin = view.findViewById(R.id.exit_login);
        mTvUserName = view.findViewById(R.id.tv_user_info_icon);
    }

    /**
     * Scales the picture to 160 x 160, stores it with setUserIcon(true, ...) and, 1000 ms later on
     * the scheduler, uploads the file at getUserIconPath(). On success it stores the bitmap again
     * with false and shows it on the UI thread. Both outcomes close the progress dialog that the
     * caller opened.
     */
    private void uploadUserIcon(final Bitmap bitmap) {
        final Bitmap finalBitmap = GroupImageLoader.scaleBitmap(bitmap, 160, 160);
//                  存入本地路径
        GroupImageLoader.setUserIcon(true, finalBitmap);
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                TuyaUser.getUserInstance().uploadUserAvatar(GroupImageLoader.getUserIconPath(), new IBooleanCallback() {
                    @Override
                    public void onSuccess() {
                        // Only a confirmed upload reaches this second setUserIcon call with false,
                        // the same call onResume makes for a downloaded avatar.
                        GroupImageLoader.setUserIcon(false, finalBitmap);
                        showToast(getString(R.string.avatar_save_success));
                        dismiss();
                        // The callback is not assumed to run on the main thread, so the ImageView
                        // is updated through runOnUiThread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mUserIcon.setImageBitmap(finalBitmap);
                            }
                        });
                    }

                    @Override
                    public void onError(String code, String error) {
                        showToast(error);
                        dismiss();
                    }
                });
            }
        }, 1000);
    }

    /*更换用户头像*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch opens the progress dialog only once it has image data, and uploadUserIcon's
        // callbacks close it. A cancelled pick or shot returns null data and exits before any
        // dialog appears.
        switch (requestCode) {
            case CHOOSE_PICTURE:
                Log.i("neu_data", "data is ok1");
                if (requestCode == CHOOSE_PICTURE) {
                    if (data == null)
                        return;
                    Log.i("neu_data", "data is ok2");
                    // The gallery result is a content Uri, so the bitmap is decoded through the
                    // ContentResolver at full size; uploadUserIcon scales it down afterwards.
                    Uri currImageURI = data.getData();
                    /*原始Bitmap*/
                    Bitmap mBitmap = null;
                    showDialog(getActivity());
                    if (currImageURI == null) {
                        return;
                    }
                    currImageURI.getPath();
                    ContentResolver contentResolver = getActivity().getContentResolver();
                    try {
                        // On IOException the dialog is closed and nothing is uploaded.
                        mBitmap = MediaStore.Images.Media.getBitmap(contentResolver, currImageURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                        dismiss();
                        return;
                    }
                    uploadUserIcon(mBitmap);
                }
                break;
            case TAKE_PHOTO_WITH_DATA:
                if (data == null)
                    return;
                // The camera thumbnail is read from the "data" extra; a null bitmap returns before
                // the dialog is shown.
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                Log.i("neu_data", "data is ok" + (bitmap == null));
                if (bitmap == null)
                    return;
                showDialog(getActivity());
                uploadUserIcon(bitmap);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        View view = View.inflate(getActivity(), R.layout.fragment_personal_account, null);
        initView(view);
        initData();
        initListener(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending callback on the shared MeshManager.handler, not only this
        // fragment's, including the delayed logout teardown and any queued
        // NotifyNetworkRemovedTask.
        MeshManager.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached icon is shown at once, and the cloud copy replaces it later if the download
        // succeeds.
        mTvUserInfoAccount.setText(mUserAccount);
        /*如果不为空*/
        if (GroupImageLoader.getUserIcon() != null) {
            mUserIcon.setImageBitmap(GroupImageLoader.getUserIcon());
        }

        /*从网络获取用户头像*/
        final Activity activity = getActivity();
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // getUser() is null when no cloud session is open.
                if (TuyaUser.getUserInstance().getUser() == null) return;
                String userPath = TuyaUser.getUserInstance().getUser().getHeadPic();
                Log.d("neu_data", "userPath" + userPath);
                if (!TextUtils.isEmpty(userPath)) {
                    Bitmap bitmap = null;
                    try {
                        // get() blocks the scheduler thread until the 200 x 200 bitmap is ready.
                        // An interruption or a failed load leaves bitmap null, and that case only
                        // logs.
                        bitmap = ImageRequestManager.with(activity).load(userPath).asBitmap().override(200, 200).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        Log.i("neu_data", "bitmap is not null");
                        // The downloaded avatar replaces the cached icon, so the next onResume
                        // shows it at once, before this fetch runs again.
                        GroupImageLoader.setUserIcon(false, bitmap);
                        final Bitmap bitmapFinal = bitmap;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mUserIcon.setImageBitmap(bitmapFinal);
                            }
                        });
                    } else {
                        Log.i("neu_data", "bitmap is null");
                    }
                }
            }
        });
    }
}
