package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.IAddShareCallback;
import com.tuya.smart.android.user.api.IAddShareWithInfoCallback;
import com.tuya.smart.sdk.api.share.IAddShareForDevsCallback;
import com.tuya.smart.sdk.api.share.IGetShareFromInfoCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.List;

/** Stand-in for the Tuya SDK's sharing front (not the vendor's code). */
public interface ITuyaDeviceShare {

    void addDevShare(String devId, long userId, IResultCallback callback);

    void addGroupShare(long groupId, long userId, IResultCallback callback);

    void addMeshShare(String meshId, long userId, IResultCallback callback);

    void addShare(String countryCode, String account, List<String> devIds, List<Long> groupIds, boolean memberFlag,
                  IAddShareCallback callback);

    void addShare(String countryCode, String account, List<String> devIds, List<Long> groupIds, boolean memberFlag,
                  IAddShareWithInfoCallback callback);

    void addShare(String countryCode, String account, ShareIdBean shareIds, boolean memberFlag,
                  IAddShareWithInfoCallback callback);

    void addShareUserForDevs(String countryCode, String account, List<String> devIds, IResultCallback callback);

    void addShareUserForDevs(String countryCode, String account, List<String> devIds,
                             IAddShareForDevsCallback callback);

    void addShareUserForGroup(String countryCode, String account, long groupId, IResultCallback callback);

    void getReceivedShareInfo(long uid, IGetReceivedShareInfoCallback callback);

    void getUserShareInfo(long uid, IGetUserShareInfoCallback callback);

    void queryDevShareUserList(String devId, IQueryDevShareUserListCallback callback);

    void queryGroupShareUserList(long groupId, IQueryGroupShareUserListCallback callback);

    void queryShareDevFromInfo(String token, IGetShareFromInfoCallback callback);

    void queryShareReceivedUserList(IQueryReceivedShareUserListCallback callback);

    void queryUserShareList(IQueryUserShareListCallback callback);

    void removeDevShare(String devId, long userId, IResultCallback callback);

    void removeGroupShare(long groupId, long userId, IResultCallback callback);

    void removeMeshShare(String meshId, long userId, IResultCallback callback);

    void removeReceivedDevShare(String devId, IResultCallback callback);

    void removeReceivedUserShare(long uid, IResultCallback callback);

    void removeUserShare(long uid, IResultCallback callback);

    void renameReceivedShareNickname(long id, String name, IResultCallback callback);

    void renameShareNickname(long id, String name, IResultCallback callback);

    void setShareFuture(long userId, boolean isFuture, IResultCallback callback);

    void onDestroy();
}
