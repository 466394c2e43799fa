/*
 * Offers the device-sharing API as a process-wide object that forwards each call, with its
 * arguments unchanged, to one DeviceShareModel. The model is built once per presenter from the SDK
 * application and the presenter's mHandler. Every result travels back only through the callback
 * the caller supplied. getInstance creates the presenter lazily; onDestroy clears the static
 * reference and destroys the model, so the next getInstance builds a fresh presenter and model.
 */
package unnamed;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IAddShareCallback;
import com.tuya.smart.android.user.api.IAddShareWithInfoCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IGetReceivedShareInfoCallback;
import com.tuya.smart.sdk.api.IGetUserShareInfoCallback;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryGroupShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryReceivedShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDeviceShare;
import com.tuya.smart.sdk.api.share.IAddShareForDevsCallback;
import com.tuya.smart.sdk.api.share.IGetShareFromInfoCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.List;

public class DeviceSharePresenter extends BasePresenter implements ITuyaDeviceShare {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * presenter to threads that read the field without taking the lock.
     */
    public static volatile ITuyaDeviceShare mShare;

    /**
     * Field initializers run after the BasePresenter constructor returns, so mHandler here holds
     * whatever that constructor assigned.
     */
    public final DeviceShareModel mShareModel = new DeviceShareModel(TuyaSdk.getApplication(), mHandler);

    public static ITuyaDeviceShare getInstance() {
        // The unlocked check avoids synchronizing once an instance exists; the second check inside
        // the lock keeps two threads that both saw null from each creating a presenter.
        if (mShare == null) {
            synchronized (DeviceSharePresenter.class) {
                if (mShare == null) {
                    mShare = new DeviceSharePresenter();
                }
            }

        }
        return mShare;
    }

    @Override
    public void addDevShare(String s, long l, IResultCallback iResultCallback) {
        // Like every forwarding method in this class, this adds no validation or null checks, so
        // argument rules and failure reporting come entirely from DeviceShareModel.
        mShareModel.addDevShare(s, l, iResultCallback);
    }

    @Override
    public void addGroupShare(long l, long l1, IResultCallback iResultCallback) {
        mShareModel.addGroupShare(l, l1, iResultCallback);
    }

    @Override
    public void addMeshShare(String s, long l, IResultCallback iResultCallback) {
        mShareModel.addMeshShare(s, l, iResultCallback);
    }

    /**
     * Overloaded with the IAddShareWithInfoCallback form further down; Java picks one by the
     * callback's static type, so a bare null callback is a compile-time ambiguity and needs a
     * cast.
     */
    @Override
    public void addShare(String s, String s1, List<String> list, List<Long> list1, boolean b, IAddShareCallback iAddShareCallback) {
        mShareModel.addShare(s, s1, list, list1, b, iAddShareCallback);
    }

    @Override
    public void addShareUserForDevs(String s, String s1, List<String> list, IResultCallback iResultCallback) {
        mShareModel.addShareUserForDevs(s, s1, list, iResultCallback);
    }

    @Override
    public void addShareUserForGroup(String s, String s1, long l, IResultCallback iResultCallback) {
        mShareModel.addShareUserForGroup(s, s1, l, iResultCallback);
    }

    @Override
    public void getReceivedShareInfo(long l, IGetReceivedShareInfoCallback iGetReceivedShareInfoCallback) {
        mShareModel.getReceivedShareInfo(l, iGetReceivedShareInfoCallback);
    }

    @Override
    public void getUserShareInfo(long l, IGetUserShareInfoCallback iGetUserShareInfoCallback) {
        mShareModel.getUserShareInfo(l, iGetUserShareInfoCallback);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the static is cleared and the model destroyed;
        // references obtained earlier still point at this presenter and its destroyed model.
        super.onDestroy();
        mShare = null;
        mShareModel.onDestroy();
    }

    @Override
    public void queryDevShareUserList(String s, IQueryDevShareUserListCallback iQueryDevShareUserListCallback) {
        mShareModel.queryDevShareUserList(s, iQueryDevShareUserListCallback);
    }

    @Override
    public void queryGroupShareUserList(long l, IQueryGroupShareUserListCallback iQueryGroupShareUserListCallback) {
        mShareModel.queryGroupShareUserList(l, iQueryGroupShareUserListCallback);
    }

    @Override
    public void queryShareDevFromInfo(String s, IGetShareFromInfoCallback iGetShareFromInfoCallback) {
        mShareModel.queryShareDevFromInfo(s, iGetShareFromInfoCallback);
    }

    @Override
    public void queryShareReceivedUserList(IQueryReceivedShareUserListCallback iQueryReceivedShareUserListCallback) {
        mShareModel.queryShareReceivedUserList(iQueryReceivedShareUserListCallback);
    }

    @Override
    public void queryUserShareList(IQueryUserShareListCallback iQueryUserShareListCallback) {
        mShareModel.queryUserShareList(iQueryUserShareListCallback);
    }

    @Override
    public void removeDevShare(String s, long l, IResultCallback iResultCallback) {
        mShareModel.removeDevShare(s, l, iResultCallback);
    }

    @Override
    public void removeGroupShare(long l, long l1, IResultCallback iResultCallback) {
        mShareModel.removeGroupShare(l, l1, iResultCallback);
    }

    @Override
    public void removeMeshShare(String s, long l, IResultCallback iResultCallback) {
        mShareModel.removeMeshShare(s, l, iResultCallback);
    }

    @Override
    public void removeReceivedDevShare(String s, IResultCallback iResultCallback) {
        mShareModel.removeReceivedDevShare(s, iResultCallback);
    }

    @Override
    public void removeReceivedUserShare(long l, IResultCallback iResultCallback) {
        mShareModel.removeReceivedUserShare(l, iResultCallback);
    }

    @Override
    public void removeUserShare(long l, IResultCallback iResultCallback) {
        mShareModel.removeUserShare(l, iResultCallback);
    }

    @Override
    public void renameReceivedShareNickname(long l, String s, IResultCallback iResultCallback) {
        mShareModel.renameReceivedShareNickname(l, s, iResultCallback);
    }

    @Override
    public void renameShareNickname(long l, String s, IResultCallback iResultCallback) {
        mShareModel.renameShareNickname(l, s, iResultCallback);
    }

    @Override
    public void setShareFuture(long l, boolean b, IResultCallback iResultCallback) {
        mShareModel.setShareFuture(l, b, iResultCallback);
    }

    @Override
    public void addShare(String countryCode, String account, List<String> devIds, List<Long> groupIds, boolean limit, IAddShareWithInfoCallback callback) {
        mShareModel.addShare(countryCode, account, devIds, groupIds, limit, callback);
    }

    /**
     * Same argument shape as the IResultCallback overload above; only the callback type differs,
     * and the choice between them is made at compile time.
     */
    @Override
    public void addShareUserForDevs(String userId, String shareId, List<String> devIds, IAddShareForDevsCallback callback) {
        mShareModel.addShareUserForDevs(userId, shareId, devIds, callback);
    }

    /**
     * Third addShare form: takes a userId and a ShareIdBean instead of separate device and group
     * id lists, and is still forwarded as-is.
     */
    @Override
    public void addShare(String userId, String countryCode, ShareIdBean parameter, boolean isFuture, IAddShareWithInfoCallback callback) {
        mShareModel.addShare(userId, countryCode, parameter, isFuture, callback);
    }
}
