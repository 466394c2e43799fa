/*
 * Lets the user view, switch, add, share and delete mesh networks. onCreateView fills mMeshes from
 * MeshManager.meshes, loading that map from the database when it is null, and NetworkListAdapter
 * draws one swipeable row per entry. A new network comes from the name dialog or from a scanned QR
 * payload; both reach addNewNetwork, which records the mesh in MeshManager.meshes, the database
 * and mMeshes, then calls loginMesh. loginMesh repoints the stores and current-mesh state, and
 * after a delay loginNewNetwork starts the auto-connect and redraws the list.
 */
package com.braralor.meshlamp.ui.fragment.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshCreateCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.braralor.meshlamp.model.Mesh;
import com.braralor.meshlamp.service.TelinkLightService;
import com.braralor.meshlamp.ui.activity.ScanDeviceActivity;
import com.braralor.meshlamp.ui.fragment.BaseFragment;
import com.braralor.meshlamp.views.DividerGridItemDecoration;
import com.braralor.meshlamp.views.SwipeMenuLayout;
import com.braralor.zxing.activity.CaptureActivity;
import com.ws.mesh.asled.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsHelper;
import unnamed.AutoConnectParams;
import unnamed.AppUtils;
import unnamed.BlueMeshSession;
import unnamed.ConnectionParamsFactory;
import unnamed.DatabaseHelper;
import unnamed.HsbColorConverter;
import unnamed.LampJsonUtils;
import unnamed.MeshCredentialGenerator;
import unnamed.MeshManager;

public class ChoseNetworkFragment extends BaseFragment {
    private RecyclerView mNetWorkView;
    private ImageView mAddNetwork;
    /**
     * Read by the delete-network tasks through the adapter's fragment field, so it must be set
     * before any row can be deleted.
     */
    NetworkListAdapter mNetworkListAdapter;
    /**
     * Request code for the QR capture screen; onActivityResult only reacts to this code.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * True while the add-network popup is open, so a second tap on the add button does not stack
     * another popup; it is cleared by the popup's dismiss listener and its buttons.
     */
    private boolean isShowPop;

    /**
     * Limit in bytes from getBytes(), not in characters, so with Android's default UTF-8 a CJK
     * character counts as 3: two such characters (6 bytes) pass, four (12 bytes) fail.
     */
    private static final int NAME_LENGTH = 10;

    /**
     * Shows a name dialog and creates a network only when the name passes every check; on any
     * failure the dialog stays open so the user can correct the name.
     */
    private void addLocalNetwork() {

        final AlertDialog dialog = new AlertDialog
                .Builder(getActivity(), R.style.CustomDialog)
                .create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.custom_change_network_dialog);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText nameInput = window.findViewById(R.id.new_network_name);
        nameInput.setHint(R.string.new_home_name);
        nameInput.setFocusable(true);
        nameInput.setFocusableInTouchMode(true);

        // The 100 ms delay lets the dialog window finish showing before focus and the keyboard
        // toggle are applied.
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nameInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        Button ok = (Button) window.findViewById(R.id.add_new_network_ok);
        Button cancel = (Button) window.findViewById(R.id.add_new_network_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                // Checks run in this order: reserved default name, empty, ASCII or full-width
                // question mark, byte length (one literal name is exempt), then duplicate display
                // name. For example, "Kitchen" (7 bytes) passes, and "LivingRoom1" (11 bytes) is
                // rejected.
                if ("Fulife".equals(name)) {
                    showToast(getString(R.string.cant_create_network));
                } else if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.name_can_not_null));
                } else if (name.contains("?") || name.contains("？")) {
                    showToast(getString(R.string.cant_include));
                } else if (!name.equals("Aligenie_iot") && name.getBytes().length > NAME_LENGTH) {
                    showToast(getString(R.string.name_too_long));
                } else {
                    // The name typed here is stored as showName, so it is compared with that.
                    for (final Mesh mesh : mMeshes) {
                        if (name.equals(mesh.showName)) {
                            showToast(getString(R.string.network_is_exist));
                            return;
                        }
                    }
                    // The dialog is dismissed only after the network has been added; every
                    // rejected name returns earlier and leaves it open.
                    addNewNetwork(name);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * With the built-in local account, the mesh is built and stored at once with an empty network
     * id. For any other account, a cloud blue mesh is created first, and the local record is built
     * only in onSuccess, carrying the returned mesh id as netId. On error nothing is stored and
     * the code plus message are shown.
     */
    private void addNewNetwork(final String name) {
        if (AppUtils.getAccount().equals("MeshLamp")) {
            final Mesh newMesh = new Mesh();
            newMesh.gatewayData = new HashMap<>();
            newMesh.groupTable = DatabaseHelper.getInstance().getGroupTable(name);
            newMesh.deviceTable = DatabaseHelper.getInstance().getDeviceTable(name);
            newMesh.name = MeshCredentialGenerator.generateName(name);
            newMesh.showName = name;
            newMesh.password = MeshCredentialGenerator.generatePassword(newMesh.name);
            newMesh.factoryPassword = "2846";
            newMesh.factoryName = "Fulife";
            // The map key is the generated name, not the typed display name; loginMesh,
            // mCurrNetWork and the saved network name all use this generated name.
            MeshManager.meshes.put(newMesh.name, newMesh);
            DatabaseHelper.getInstance().insertNetwork(name, newMesh.name, newMesh.password, "");
            mMeshes.add(newMesh);
            loginMesh(newMesh);
        } else {
            String tempName = MeshCredentialGenerator.generateName(name);

            // tempName and the newMesh.name set in onSuccess both come from generateName(name), so
            // the cloud mesh and the local record share one generated name.
            TuyaBlueMesh.getMeshInstance().createBlueMesh(tempName, new IBlueMeshCreateCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    dismiss();
                    showToast(errorCode + errorMsg);
                }

                @Override
                public void onSuccess(BlueMeshBean blueMeshBean) {
                    Mesh newMesh = new Mesh();
                    newMesh.gatewayData = new HashMap<>();
                    newMesh.groupTable = DatabaseHelper.getInstance().getGroupTable(name);
                    newMesh.deviceTable = DatabaseHelper.getInstance().getDeviceTable(name);
                    newMesh.name = MeshCredentialGenerator.generateName(name);
                    newMesh.showName = name;
                    newMesh.password = MeshCredentialGenerator.generatePassword(newMesh.name);
                    newMesh.factoryPassword = "2846";
                    newMesh.factoryName = "Fulife";
                    newMesh.netId = blueMeshBean.getMeshId();
                    MeshManager.meshes.put(newMesh.name, newMesh);
                    DatabaseHelper.getInstance().insertNetwork(name, newMesh.name, newMesh.password, blueMeshBean.getMeshId());
                    mMeshes.add(newMesh);
                    loginMesh(newMesh);
                }
            });
        }
    }

    /**
     * Backs the adapter; an item's index here is its row position. The reserved default network is
     * placed at index 0 in onCreateView.
     */
    public List<Mesh> mMeshes = new ArrayList<>();

    /**
     * Generated name of the network currently selected; it marks the selected row and makes
     * loginMesh return early for that network.
     */
    public String mCurrNetWork;
    private View mView;

    public class NetworkListAdapter extends RecyclerView.Adapter {
        // Owning fragment, reachable from the delete-network tasks
        final ChoseNetworkFragment fragment = ChoseNetworkFragment.this;

        private NetworkListAdapter() {
        }

        @Override
        public int getItemCount() {
            return mMeshes.size();
        }

        /**
         * Resulting button visibility: delete shows only for a network that is neither current nor
         * the default. Add-device shows only for the current network when it is not the default.
         * For example, the current default network shows neither button, and the default network's
         * row shows the default-home string instead of its stored name.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Mesh mesh = mMeshes.get(position);
            final NetworkListViewHolder viewHolder = (NetworkListViewHolder) holder;
            viewHolder.mTvName.setText(mesh.showName);
            if ("Fulife".equals(mesh.name)) {
                viewHolder.mTvName.setText(getString(R.string.defalut_home));
                viewHolder.mDeleteNetWork.setVisibility(View.GONE);
                viewHolder.mAddNetwork.setVisibility(View.GONE);
            } else {
                viewHolder.mAddNetwork.setVisibility(View.VISIBLE);
                viewHolder.mDeleteNetWork.setVisibility(View.VISIBLE);
            }
            if (mesh.name.equals(mCurrNetWork)) {
                if ("Fulife".equals(mesh.name)) {
                    viewHolder.mAddNetwork.setVisibility(View.GONE);
                } else {
                    viewHolder.mAddNetwork.setVisibility(View.VISIBLE);
                }
                viewHolder.mDeleteNetWork.setVisibility(View.GONE);
                viewHolder.mIvChose.setImageResource(R.drawable.device_set_group_selected);
            } else {
                viewHolder.mAddNetwork.setVisibility(View.GONE);
                viewHolder.mIvChose.setImageResource(R.drawable.device_setting_group_normal);
            }
            // Tapping the choose icon on the current network does nothing; any other row switches
            // to that network.
            viewHolder.mIvChose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mesh.name.equals(mCurrNetWork)) {
                        return;
                    }
                    loginMesh(mesh);
                }
            });
            // The position at bind time goes to the delete listener, which later passes it to
            // notifyItemRemoved.
            final int thisPosition = position;
            viewHolder.mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The swipe menu is closed before the share popup opens, so the row does not
                    // stay slid open behind it.
                    viewHolder.mView.smoothClose();
                    popImgWindow(mView, mesh.name);
                }
            });
            viewHolder.mAddNetwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.mView.smoothClose();
                    Intent intent = new Intent(getActivity(), ScanDeviceActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            // Deletion is handed to DeleteNetworkClickListener with this adapter, the holder, the
            // mesh and the bound position; the delete tasks reach the fragment through the
            // adapter.
            viewHolder.mDeleteNetWork.setOnClickListener(new DeleteNetworkClickListener
                    (this, viewHolder, mesh, thisPosition));
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getActivity(), R.layout.fragment_network_chose_item, null);
            return new NetworkListViewHolder(view);
        }
    }

    public class NetworkListViewHolder extends RecyclerView.ViewHolder {
        public SwipeMenuLayout mView;
        public TextView mDeleteNetWork, mAddNetwork, mShare;
        public ImageView mIvChose;
        public TextView mTvName;

        public NetworkListViewHolder(View view) {
            super(view);
            mView = (SwipeMenuLayout) view.findViewById(R.id.swipeMenu);
            mDeleteNetWork = view.findViewById(R.id.delete_network);
            mAddNetwork = view.findViewById(R.id.add_device);
            mShare = view.findViewById(R.id.share);
            mIvChose = view.findViewById(R.id.chose_current_network);
            mTvName = view.findViewById(R.id.network_name);
        }
    }

    /**
     * The payload must be non-empty and contain both the name key and the password key as
     * substrings before it is parsed. The parsed name must pass the same byte limit as the dialog
     * and must not match any stored generated name, and only then is it passed to addNewNetwork as
     * a display name. The password, version and command values are read but not used by this
     * method.
     */
    private void formTextToJson(String res_text) {
        Log.i("ChoseNetworkFragment", "text = " + res_text);
        if (TextUtils.isEmpty(res_text) || !res_text.contains("meshNetName") || !res_text.contains("meshNetPassword")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.qr_code_isError), Toast.LENGTH_LONG).show();
        } else {
            JSONObject jsonObject = JSON.parseObject(res_text);
            String name = jsonObject.getString("meshNetName");
            String password = jsonObject.getString("meshNetPassword");
            String version = jsonObject.getString("meshNetVersion");
            String command = jsonObject.getString("meshNetCommand");
            if (name.getBytes().length > NAME_LENGTH) {
                Toast.makeText(getActivity(), "名称过长", Toast.LENGTH_SHORT).show();
                return;
            }
            for (final Mesh mesh : mMeshes) {
                if (name.equals(mesh.name)) {
                    showToast(getString(R.string.network_is_exist));
                    return;
                }
            }
            addNewNetwork(name);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to the capture request is handled; a cancelled scan is ignored,
        // and the text arrives in the res_text extra.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String res_text = data.getStringExtra("res_text");
                formTextToJson(res_text);
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(getActivity(), R.layout.fragment_chose_network, null);
        mNetWorkView = mView.findViewById(R.id.network_list);
        mAddNetwork = mView.findViewById(R.id.add_new_network);
        View backView = mView.findViewById(R.id.ll_back_view);
        mNetWorkView.setItemAnimator(new DefaultItemAnimator());
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mAddNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowPop) {
                    popWindow(v);
                }
            }
        });

        // The shared map is loaded lazily, so the first screen to need it reads the database and
        // later screens reuse the same map.
        if (MeshManager.meshes == null) {
            MeshManager.meshes = DatabaseHelper.getInstance().loadMeshes();
        }

        // The default network is inserted at index 0, so it is always the first row; the other
        // networks follow the map's iteration order.
        for (HashMap.Entry<String, Mesh> entry : MeshManager.meshes.entrySet()) {
            if (entry.getKey().equals("Fulife")) {
                mMeshes.add(0, entry.getValue());
            } else {
                mMeshes.add(entry.getValue());
            }
        }
        // Restores the selection saved by loginMesh, so the previously chosen network shows as
        // selected when the screen opens.
        mCurrNetWork = AnalyticsHelper.getSavedNetworkName();
        mNetWorkView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNetWorkView.addItemDecoration(new DividerGridItemDecoration(getActivity(), 2,
                getActivity().getResources().getColor(R.color.status_bar)));
        mNetworkListAdapter = new NetworkListAdapter();
        mNetWorkView.setAdapter(mNetworkListAdapter);

        return mView;
    }

    /**
     * The order of steps matters. The current mesh must be set before getCurrentMesh() supplies
     * the alarm string, and the device and group stores are pointed at this mesh's tables before
     * prepare(). The static currentMesh holds a cloud blue mesh instance: it is null for the local
     * account, for the default network, or when netId is empty.
     */
    private void loginMesh(final Mesh mesh) {
        if (mesh.name.equals(mCurrNetWork)) {
            return;
        }
        MeshManager.getInstance().setCurrentMesh(mesh);
        AnalyticsHelper.saveNetworkName(mesh.name);
        MeshManager.getDeviceStore().setTableName(mesh.deviceTable);
        MeshManager.getGroupStore().setTableName(mesh.groupTable);
        MeshManager.getInstance().prepare();
        if ("MeshLamp".equals(AppUtils.getAccount()) || "Fulife".equals(mesh.name)) {
            MeshManager.currentMesh = null;
        } else {
            if (!TextUtils.isEmpty(mesh.netId)) {
                MeshManager.currentMesh = TuyaBlueMesh.newBlueMeshInstance(mesh.netId);
            } else {
                MeshManager.currentMesh = null;
            }
        }
        // mCurrNetWork is updated before the delayed connect, so taps on this row during the 1 s
        // wait return early and do not start a second login.
        mCurrNetWork = mesh.name;
        MeshManager.getInstance().setAlarms(LampJsonUtils.parseLampAlarms(MeshManager.
                getInstance().getCurrentMesh().mAlarmStr));
        // Any existing session is dropped first, then a progress dialog covers the one-second wait
        // before loginNewNetwork connects with the new credentials.
        if (TelinkLightService.Instance().isLogin()) {
            TelinkLightService.Instance().disconnect();
        }
        showDialog(getActivity());
        MeshManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginNewNetwork(mesh);
            }
        }, 1000);
    }

    /**
     * Puts the light service into idle mode and releases the blue mesh session when a cloud
     * instance is set, then starts an auto-reconnecting connection with the mesh's name and
     * password. Afterwards it redraws the list, which moves the selected icon, and dismisses the
     * progress dialog that loginMesh opened.
     */
    private void loginNewNetwork(final Mesh mesh) {
        if (TelinkLightService.Instance() != null) {
            TelinkLightService.Instance().idleMode(true);
        }
        if (MeshManager.currentMesh != null) {
            BlueMeshSession.release();
        }
        AutoConnectParams params = ConnectionParamsFactory.createAutoConnectParams();
        params.setMeshName(mesh.name);
        params.setPassword(mesh.password);
        params.setConnectType(7);
        params.setAutoReconnect(true);
        TelinkLightService.Instance().autoConnect(params);
        mNetworkListAdapter.notifyDataSetChanged();
        dismiss();
    }

    /**
     * Shows a full-screen popup with a QR code for the given mesh name; a long press saves the
     * bitmap, and the popup is lifted by the navigation bar height when soft keys are present so
     * the bar does not cover it.
     */
    private void popImgWindow(View view, String name) {

        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.qr_code_img, null);
        final PopupWindow window = new PopupWindow(parent, AppUtils.getScreenWidth(getActivity()), AppUtils.getScreenHeight(getActivity()));
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_network_custom_dialog));

        window.setOutsideTouchable(true);

        window.setAnimationStyle(R.style.MyPopupWindow_anim_style);


        ImageView qr_img = (ImageView) parent.findViewById(R.id.qr_code_img);
        /**
         * 使用zxing显示二维码
         */
        final Bitmap qrCodeImg = getQrCodeImg(name);

        qr_img.setImageBitmap(qrCodeImg);
        qr_img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new SavePhotoTask().execute(qrCodeImg);
                return true;
            }
        });

        RelativeLayout cancel = (RelativeLayout) parent.findViewById(R.id.close_share_network);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        if (AppUtils.hasSoftNavigationKeys(getActivity())) {
            window.showAtLocation(view, Gravity.BOTTOM, 0, AppUtils.getNavigationBarHeight(getActivity()));
        } else {
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Opens a bottom popup a quarter of the screen high, offering local creation, QR scan or
     * cancel; isShowPop stays true until the popup is dismissed.
     */
    private void popWindow(View view) {
        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_layout, null);
        final PopupWindow window = new PopupWindow(parent, AppUtils.getScreenWidth(getActivity()), AppUtils.getScreenHeight(getActivity()) / 4);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_new_network_custom_dialog));
        isShowPop = true;
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowPop = false;
            }
        });

        window.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        TextView local_creat = (TextView) parent.findViewById(R.id.local_add_new_network);
        TextView cancel = (TextView) parent.findViewById(R.id.cancel);
        TextView qrCodeScan = (TextView) parent.findViewById(R.id.scan_qr_code_add_network);

        local_creat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                addLocalNetwork();
            }
        });
        qrCodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPop = false;
                // Only the local account may add a network by scanning; other accounts get a toast
                // and the popup stays open.
                if (AppUtils.getAccount().equals("MeshLamp")) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivityForResult(intent, REQUEST_CODE);
                    window.dismiss();
                } else {
                    showToast(getString(R.string.cant_share_in_prative));
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPop = false;
                window.dismiss();
            }
        });
        if (AppUtils.hasSoftNavigationKeys(getActivity())) {
            window.showAtLocation(view, Gravity.BOTTOM, 0, AppUtils.getNavigationBarHeight(getActivity()));
        } else {
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Writes the QR bitmap as a PNG into a folder named after the app under the external storage
     * root, then asks the media scanner to index it. It returns the message to show, and any
     * exception turns into the failure message; onPostExecute shows it as a toast on the UI
     * thread.
     */
    public class SavePhotoTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        public String doInBackground(Bitmap... bitmaps) {
            try {
                String rootDir = Environment.getExternalStorageDirectory()
                        .toString();
                File file = new File(rootDir + "/" + getString(R.string.app_name));
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file is named after the current network, so saving again for the same
                // network overwrites the earlier file; the quality argument of 100 has no effect
                // for lossless PNG.
                String fileName = mCurrNetWork + ".png";
                File f = new File(file.getAbsolutePath(), fileName);
                FileOutputStream fos = new FileOutputStream(f);
                bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();

                String currPhotoPath = getResources().getString(R.string.success_photo) + f;
                MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsoluteFile() + "/" + fileName}, null, null);

                return currPhotoPath;
            } catch (Exception e) {
                return getResources().getString(R.string.save_photo_fail);
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            showToast(result, true);
        }
    }

    /**
     * 二维码结果
     */

    public Bitmap getQrCodeImg(String name) {
        // Builds a JSON object with the four keys that formTextToJson reads, putting the given
        // mesh name under meshNetName. The JSON is encoded as a square QR matrix of 300 dp per
        // side, and the UTF-8 hint keeps non-ASCII names intact. Any exception is logged and the
        // method returns null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("meshNetName", name);
            jsonObject.put("meshNetPassword", "912846");
            jsonObject.put("meshNetVersion", 1);
            jsonObject.put("meshNetCommand", "shareNetwork");
            String contentString = jsonObject.toJSONString();
            //二维码的长和宽
            int width = (int) AppUtils.dpToPx(300.0);
            int height = (int) AppUtils.dpToPx(300.0);

            Map<EncodeHintType, String> mHashtable = new HashMap<>();
            mHashtable.put(EncodeHintType.CHARACTER_SET, "UTF-8");

            QRCodeWriter qrCodeEncoder = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeEncoder.encode(contentString, BarcodeFormat.QR_CODE, width, height, mHashtable);
            return HsbColorConverter.toBitmap(bitMatrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


}
