/*
 * Turns each sharing call into one inherited request, named after the method, that carries either
 * a lambda doing the work against TuyaCloud or null, and hands over the caller's listener. The
 * lambdas call TuyaCloud.share, sharedWith or unshare and shape the answer to the listener's type:
 * a Boolean, a bean, or a list of beans built from TuyaCloud.Account entries. Nothing is kept in
 * this class between calls, so every change or query goes straight to TuyaCloud.
 */
package unnamed;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.bean.AddShareInfoBean;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.sdk.bean.SharerInfoBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;
import com.tuya.smart.sdk.bean.UserShareInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing requests against the cloud stand-in (TuyaCloud): it adds shares of devices and meshes, lists whom one shares
 * with and removes shares; the other requests are refused (API_NOT_SUPPORTED).
 */
public class ShareBusiness extends Business {

    /**
     * Methods that pass null as the work use none of their arguments but the listener.
     */
    public void addDevShare(String devId, long userId, ResultListener<Boolean> l) {
        request("addDevShare", null, l);
    }

    public void addGroupShare(long groupId, long userId, ResultListener<Boolean> l) {
        request("addGroupShare", null, l);
    }

    public void addMeshShare(String meshId, long userId, ResultListener<Boolean> l) {
        request("addMeshShare", null, l);
    }

    public void addShare(String countryCode, String account, List<String> devIds, List<Long> groupIds,
                         boolean memberFlag, ResultListener<Long> l) {
        request("addShare", null, l);
    }

    public void addShareWithInfo(String countryCode, String account, List<String> devIds, List<Long> groupIds,
                                 List<String> meshIds, boolean memberFlag, ResultListener<AddShareInfoBean> l) {
        // groupIds and memberFlag are not passed on, and the lambda returns a fresh, empty
        // AddShareInfoBean whatever share returned, so the listener learns nothing about who or
        // what was shared.
        request("addShareWithInfo", () -> {
            TuyaCloud.share(countryCode, account, devIds, meshIds);
            return new AddShareInfoBean();
        }, l);
    }

    public void addShareUserForDevs(String countryCode, String account, List<String> devIds,
                                    ResultListener<Boolean> l) {
        // share's int result is read as a count: above zero gives true, so 0 or a negative value
        // reports false; no meshes are passed.
        request("addShareUserForDevs", () -> TuyaCloud.share(countryCode, account, devIds, null) > 0, l);
    }

    public void addShareUserForDevsWithInfo(String countryCode, String account, List<String> devIds,
                                            ResultListener<AddShareInfoBean> l) {
        request("addShareUserForDevsWithInfo", null, l);
    }

    public void addShareUserForGroup(String countryCode, String account, long groupId, ResultListener<Boolean> l) {
        request("addShareUserForGroup", null, l);
    }

    public void getReceivedShareInfo(long uid, ResultListener<UserReceivedShareInfoBean> l) {
        request("getReceivedShareInfo", null, l);
    }

    public void getUserShareInfo(long uid, ResultListener<UserShareInfoBean> l) {
        request("getUserShareInfo", null, l);
    }

    public void queryDevShareUserList(String devId, ResultListener<ArrayList<DevShareUserBean>> l) {
        request("queryDevShareUserList", () -> {
            ArrayList<DevShareUserBean> list = new ArrayList<>();
            // One DevShareUserBean per account the device is shared with, in the order sharedWith
            // gives them; an empty answer gives an empty list, not null.
            for (TuyaCloud.Account a : TuyaCloud.sharedWith(devId)) {
                list.add(new DevShareUserBean(a.id, a.account));
            }
            return list;
        }, l);
    }

    public void queryGroupShareUserList(long groupId, ResultListener<ArrayList<DevShareUserBean>> l) {
        request("queryGroupShareUserList", null, l);
    }

    public void queryShareDevFromInfo(String token, ResultListener<SharerInfoBean> l) {
        request("queryShareDevFromInfo", null, l);
    }

    public void queryShareReceivedUserList(ResultListener<ArrayList<PersonBean>> l) {
        request("queryShareReceivedUserList", null, l);
    }

    public void queryUserShareList(ResultListener<ArrayList<PersonBean>> l) {
        request("queryUserShareList", () -> {
            ArrayList<PersonBean> list = new ArrayList<>();
            // Same mapping as queryDevShareUserList, but with null for the device and into
            // PersonBean.
            for (TuyaCloud.Account a : TuyaCloud.sharedWith(null)) {
                list.add(new PersonBean(a.id, a.account));
            }
            return list;
        }, l);
    }

    public void removeDevShare(String devId, long userId, ResultListener<Boolean> l) {
        // unshare takes the user first, then a device id, then a mesh id; this call fills only the
        // device.
        request("removeDevShare", () -> TuyaCloud.unshare(userId, devId, null), l);
    }

    public void removeGroupShare(long groupId, long userId, ResultListener<Boolean> l) {
        request("removeGroupShare", null, l);
    }

    public void removeMeshShare(String meshId, long userId, ResultListener<Boolean> l) {
        // Here only the mesh is given.
        request("removeMeshShare", () -> TuyaCloud.unshare(userId, null, meshId), l);
    }

    public void removeReceivedDevShare(String devId, ResultListener<Boolean> l) {
        request("removeReceivedDevShare", null, l);
    }

    public void removeReceivedUserShare(long uid, ResultListener<Boolean> l) {
        request("removeReceivedUserShare", null, l);
    }

    public void removeUserShare(long uid, ResultListener<Boolean> l) {
        // Both device and mesh are null, so the call carries only the user id.
        request("removeUserShare", () -> TuyaCloud.unshare(uid, null, null), l);
    }

    public void renameReceivedShareNickname(long id, String name, ResultListener<Boolean> l) {
        request("renameReceivedShareNickname", null, l);
    }

    public void renameShareNickname(long id, String name, ResultListener<Boolean> l) {
        request("renameShareNickname", null, l);
    }

    public void setShareFuture(long userId, boolean isFuture, ResultListener<Boolean> l) {
        request("setShareFuture", null, l);
    }
}
