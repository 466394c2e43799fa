/*
 * Shows an app information screen: onCreateView inflates the layout, binds its views and sets
 * click handlers, and onStart fills in the installed version name. Its rows open a fixed web page,
 * an email composer, a phone call or dialer, or a bottom popup holding a QR image. Long-pressing
 * that image starts SaveImageTask, which writes the picture to external storage on a background
 * thread and reports the outcome in a toast.
 */
package com.braralor.meshlamp.ui.fragment.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.ws.mesh.asled.R;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppUtils;

public class AboutUsFragment extends BaseFragment {
    private LinearLayout mLlBackView;
    private TextView mTvVersionInfo;
    private RelativeLayout mWeChat;
    private RelativeLayout mRlWebsites;
    private RelativeLayout mRlEmail;
    /**
     * Holds the inflated root view. It is the anchor for the popup, so onCreateView must set it
     * before any click arrives.
     */
    private View mView;
    private RelativeLayout mRlIphone;

    /**
     * Builds a new popup on every call. Width and height are both the screen width, so on a
     * 1080-pixel-wide screen it is a 1080 by 1080 square pinned to the bottom edge.
     */
    private void PopWindow(View parent) {
        View view = View.inflate(this.getActivity(), R.layout.qr_code_img, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                AppUtils.getScreenWidth(getActivity()), AppUtils.getScreenWidth(getActivity()));
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_network_custom_dialog));
        // Together with the background drawable set above, this lets a touch outside the popup
        // dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);

        ImageView qrCodeImg = view.findViewById(R.id.qr_code_img);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.doonne_wechat_logo);
        qrCodeImg.setImageBitmap(bitmap);
        qrCodeImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // decodeResource returns null when the resource cannot be decoded, so the save
                // task starts only with a real bitmap. Returning true consumes the long press.
                if (bitmap != null)
                    new SaveImageTask().execute(bitmap);
                return true;
            }
        });

        RelativeLayout confirmTv = view.findViewById(R.id.close_share_network);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // With on-screen navigation keys, the popup is lifted by the bar height. With a 126-pixel
        // bar, for example, its bottom edge sits 126 pixels up, above the bar rather than under
        // it.
        if (AppUtils.hasSoftNavigationKeys(getActivity())) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, AppUtils.getNavigationBarHeight(getActivity()));
        } else
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void initListener() {
        mWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopWindow(mView);
            }
        });
        mLlBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        mRlWebsites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent action = new Intent();
                action.setAction(Intent.ACTION_VIEW);
                action.setData(Uri.parse("http://www.lighting-vendor.example/"));
                startActivity(action);
            }
        });


        mRlEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The same
                // address is also passed as the CC list, and the chooser title is empty.
                Uri uri = Uri.parse("mailto:info@lighting-vendor.example");
                String[] email = {"info@lighting-vendor.example"};
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
                startActivity(Intent.createChooser(intent, ""));
            }
        });

        mRlIphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent action = new Intent();
                action.setAction(Intent.ACTION_CALL);
                action.setData(Uri.parse("tel:0000-00000000"));
                // ACTION_CALL places the call directly and throws SecurityException when the call
                // permission is not granted. The fallback ACTION_DIAL only opens the dialer with
                // the number filled in.
                try {
                    startActivity(action);
                } catch (SecurityException e) {
                    action.setAction(Intent.ACTION_DIAL);
                    startActivity(action);
                }
            }
        });


    }

    /**
     * initListener relies on these fields, so this must run first.
     */
    private void initView(View view) {
        mWeChat = (RelativeLayout) view.findViewById(R.id.we_chat_number);
        mLlBackView = (LinearLayout) view.findViewById(R.id.ll_back_view);
        mTvVersionInfo = (TextView) view.findViewById(R.id.app_info_version);
        mRlWebsites = (RelativeLayout) view.findViewById(R.id.rl_websites);
        mRlEmail = (RelativeLayout) view.findViewById(R.id.rl_email);
        mRlIphone = (RelativeLayout) view.findViewById(R.id.rl_iphone);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_about_us, container, false);
        initView(mView);
        initListener();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the label is refreshed when the screen returns. A version name
        // of 1.2.0 shows as "V 1.2.0". If the package lookup fails, the label keeps its layout
        // text.
        PackageManager pm = getActivity().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            mTvVersionInfo.setText("V " + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class, so it can read the fragment's resources and call the fragment's
     * showToast.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Field initializers run when the task is constructed on the UI thread, so both strings
         * are read before doInBackground starts.
         */
        private final String mSuccessText = getResources().getString(R.string.success_photo);
        private final String mFailText = getResources().getString(R.string.save_photo_fail);

        @Override
        public String doInBackground(Bitmap... params) {
            String result = null;
            try {
                // Runs on a background thread, so getActivity below depends on the
                // fragment still being attached when the task finishes.
                String path = Environment.getExternalStorageDirectory().toString();
                File file = new File(path + "/lampapp");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Each save overwrites the same lampapp.png in the lampapp folder under external
                // storage. The folder is created first when absent.
                File fileImage = new File(file.getAbsolutePath(), "lampapp.png");
                FileOutputStream out = null;
                out = new FileOutputStream(fileImage);
                // PNG is lossless, so the encoder ignores the quality argument 100.
                params[0].compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // The success message is the success string followed by the file's full path.
                result = mSuccessText + fileImage;
                // Asks the media scanner to index the new file so gallery apps can list it.
                MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsoluteFile() + "/lampapp.png"}, null, null);

            } catch (Exception e) {
                // Any failure while creating the folder, writing or scanning replaces the result
                // with the failure text, so the toast always has a message.
                result = mFailText;
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            showToast(result, false);
        }
    }
}
