package com.tuya.smart.android.network.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.StorageSign;
import com.tuya.smart.sdk.TuyaCloud;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.http.HttpDate;

/** Stand-in for the Tuya SDK's client requests (not the vendor's code): upload signing and the profile update. */
public class ClientBusiness extends Business {

    /** A signed PUT to the stand-in storage (see TuyaSmartNetWork). */
    public void getStorageUploadSign(final String name, final String type, String method, String bizType,
                                     ResultListener<StorageSign> listener) {
        request("getStorageUploadSign", () -> {
            TuyaCloud.Account account = signedIn();
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "image".equals(type) ? "image/jpeg" : "application/octet-stream");
            headers.put("Authorization", "stand-in " + account.uid);
            headers.put("Date", HttpDate.format(new Date()));
            return new StorageSign("http://127.0.0.1/storage/" + name, headers);
        }, listener);
    }

    /** Sets the nickname and makes the stored file the head picture; answers the picture's path. */
    public void userUpdate(final String nickName, final String fileName, ResultListener<String> listener) {
        request("userUpdate", () -> {
            TuyaCloud.Account account = signedIn();
            File file = TuyaSmartNetWork.storageFile(fileName);
            if (!file.isFile()) {
                throw new Refusal("FILE_NOT_FOUND", "No uploaded file " + fileName);
            }
            account.nickName = nickName;
            account.headPic = file.getAbsolutePath();
            return account.headPic;
        }, listener);
    }
}
