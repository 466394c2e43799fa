/*
 * Uploads a user's avatar in three chained asynchronous steps, then refreshes the locally cached
 * user. upload asks the server for a signed storage request, imageUpload PUTs the file to the
 * returned URI with the signed headers over the shared OkHttp client, and updateUser tells the
 * server the new picture name. Each step starts the next only from its success callback, so any
 * failure stops the chain. Failures are reported both to the caller's callback and through the
 * base model's resultError. The lazily built ClientBusiness is shared by the first and last steps
 * and cancelled by onDestroy.
 */
package com.tuya.smart.android.user.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.business.ClientBusiness;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.bean.StorageSign;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AvatarUploadModel extends BaseModel {

    private static final String TAG = "AvatarUploadModel";

    /**
     * Message code posted through resultSuccess once the new picture has been saved into the local
     * user.
     */
    public static final int WHAT_USER_UPDATE_SUCCESS = 20001;

    /**
     * Created on first use by clientBusiness(); stays null if no request was made, which is why
     * onDestroy checks it.
     */
    private ClientBusiness mBusiness;
    private Context mContext;

    public AvatarUploadModel(Context context, SafeHandler handler) {
        super(context, handler);
        mContext = context;
    }

    /**
     * Lazy getter; upload goes through it, so the later updateUser call can use the field
     * directly.
     */
    private ClientBusiness clientBusiness() {
        if (mBusiness == null) {
            mBusiness = new ClientBusiness();
        }
        return mBusiness;
    }

    @Override
    public void onDestroy() {
        if (mBusiness != null) {
            mBusiness.cancelAll();
        }
    }

    /**
     * The same filename is sent when requesting the upload signature and again later as the new
     * picture name.
     */
    public void upload(final String filename, final File file, final IBooleanCallback callback) {
        clientBusiness().getStorageUploadSign(filename, "image", "PUT", "avatar"
                , new Business.ResultListener<StorageSign>() {
                    @Override
                    public void onFailure(BusinessResponse result, StorageSign sign, String s) {
                        resultError(10000, result.getErrorCode(), result.getErrorMsg());
                        callback.onError(result.getErrorCode(), result.getErrorMsg());

                    }

                    @Override
                    public void onSuccess(BusinessResponse result, StorageSign sign, String s) {
                        imageUpload(sign, file, filename, callback);
                    }
                });
    }

    private void imageUpload(StorageSign sign, File file, final String filename, final IBooleanCallback callback) {


        // The body's media type and all three headers are copied from the signed response rather
        // than derived from the file.
        MediaType MEDIA_TYPE_IMAGE = MediaType.parse(sign.getHeaders().get("Content-Type"));
        Request.Builder builder = new Request.Builder();
        builder.url(sign.getUri());
        builder.put(RequestBody.create(MEDIA_TYPE_IMAGE, file));
        builder.header("Content-Type", sign.getHeaders().get("Content-Type"));
        builder.header("Authorization", sign.getHeaders().get("Authorization"));
        builder.header("Date", sign.getHeaders().get("Date"));
        Request request = builder.build();

        // enqueue returns at once, and OkHttp invokes these callbacks on its own worker thread,
        // not the caller's.
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.getMessage(), e.getMessage());
                resultError(10000, e.getMessage(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status outside 200–299 ends the chain; the numeric status, for example
                // 403, becomes the string error code "403".
                if (!response.isSuccessful()) {
                    String code = String.valueOf(response.code());
                    callback.onError(code, response.message());
                    resultError(10000, code, response.message());
                    return;
                }
                updateUser(filename, callback);
            }
        });
    }

    /**
     * Uses mBusiness without the lazy getter, relying on upload having created it; the current
     * nickname is sent unchanged alongside the new picture name.
     */
    private void updateUser(final String filename, final IBooleanCallback callback) {

        mBusiness.userUpdate(TuyaUser.getUserInstance().getUser().getNickName(), filename,
                new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse result, String bean, String s) {
                        callback.onError(result.getErrorCode(), result.getErrorMsg());
                        resultError(10000, result.getErrorCode(), result.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse result, String detele, String s) {
                        // The string returned by the server is stored as the user's head picture,
                        // and the user is saved before the success message is posted.
                        callback.onSuccess();
                        User user = TuyaUser.getUserInstance().getUser();
                        user.setHeadPic(detele);
                        TuyaUser.getUserInstance().saveUser(user);
                        resultSuccess(WHAT_USER_UPDATE_SUCCESS, s);
                    }
                });

    }
}
