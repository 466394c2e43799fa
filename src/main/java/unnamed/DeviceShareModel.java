/*
 * Adapts each ITuyaDeviceShare request onto one ShareBusiness object. Each method forwards its
 * arguments to the matching business call and wraps the caller's callback in a
 * Business.ResultListener. On failure the listener passes the response's error code and message to
 * onError. On success it calls the callback's success method, forwarding the typed result when
 * that method takes one. A null callback is allowed and simply drops the outcome. The mesh add and
 * remove paths also treat a success response carrying false as an error, and the list-based
 * addShare overloads replace null id lists with empty lists before sending.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IAddShareCallback;
import com.tuya.smart.android.user.api.IAddShareWithInfoCallback;
import com.tuya.smart.android.user.bean.PersonBean;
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
import com.tuya.smart.sdk.bean.AddShareInfoBean;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.sdk.bean.ShareIdBean;
import com.tuya.smart.sdk.bean.SharerInfoBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;
import com.tuya.smart.sdk.bean.UserShareInfoBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareModel extends BaseModel implements ITuyaDeviceShare {

    /**
     * Single request object shared by every method below and handed its teardown by onDestroy. It
     * is the only field this class declares, so all request state beyond BaseModel lives inside
     * it.
     */
    public final ShareBusiness business = new ShareBusiness();

    /**
     * Passes the context and handler to BaseModel unchanged. The business field is initialized as
     * soon as this super call returns, so it is ready before any request method can run.
     */
    public DeviceShareModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void addDevShare(String devId, long userId, final IResultCallback resultCallback) {
        // The listener is typed Boolean, but this method never reads the value: any success
        // response counts as a completed share, unlike addMeshShare.
        business.addDevShare(devId, userId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // Every failure branch in this class has this shape. With a null callback the
                // error is swallowed; otherwise the code and message come from the
                // BusinessResponse, not from the typed result, which is ignored on failure.
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addGroupShare(long groupId, long userId, final IResultCallback resultCallback) {
        // Same pattern as addDevShare but keyed by a numeric group id; on success the Boolean
        // result is not inspected.
        business.addGroupShare(groupId, userId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addMeshShare(String meshId, long userId, final IResultCallback resultCallback) {
        // Unlike the device and group variants, the success branch here depends on the Boolean the
        // listener delivers.
        business.addMeshShare(meshId, userId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // a response whose result is false is reported as an error
                if (resultCallback != null && aBoolean) {
                    resultCallback.onSuccess();
                } else if (resultCallback != null) {
                    // Example: the request completes but carries false, so the first test fails
                    // and this branch sends the success response's own error code and message to
                    // onError. With a null callback both tests fail and nothing happens, and the
                    // && short-circuit means the result is never read in that case.
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * Overload whose callback receives a Long on success; memberFlage is passed to the business
     * call untouched.
     */
    @Override
    public void addShare(String countryCode,
                         String account,
                         List<String> devIds,
                         List<Long> groupIds,
                         boolean memberFlage,
                         final IAddShareCallback resultCallback) {
        // Null lists become fresh empty lists so the request always has both id lists. Non-null
        // lists are passed by reference, not copied. Example: devIds null and groupIds holding 7
        // send an empty device list plus the caller's own list with 7.
        List<String> devIdsParams = new ArrayList<String>();
        if (devIds != null) {
            devIdsParams = devIds;
        }
        List<Long> groupIdsParams = new ArrayList<Long>();
        if (groupIds != null) {
            groupIdsParams = groupIds;
        }
        // The business call is typed Long, and that Long is the value the success branch hands to
        // the callback.
        business.addShare(countryCode, account, devIdsParams, groupIdsParams, memberFlage, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long aLong, String apiName) {
                if(resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long aLong, String apiName) {
                if(resultCallback != null) {
                    // The Long from the listener is forwarded unchanged as the single success
                    // value.
                    resultCallback.onSuccess(aLong);
                }
            }
        });
    }

    @Override
    public void addShareUserForDevs(String countryCode, String account, List<String> devIds, final IResultCallback resultCallback) {
        // devIds goes through exactly as given, null included, because this overload has no
        // empty-list substitution. The Boolean result is ignored on success.
        business.addShareUserForDevs(countryCode, account, devIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addShareUserForGroup(String countryCode, String account, long groupId, final IResultCallback resultCallback) {
        // Shares one group, by id, with the account named by country code and account. As with the
        // other Boolean requests except the mesh ones, success ignores the value.
        business.addShareUserForGroup(countryCode, account, groupId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void getReceivedShareInfo(long uid, final IGetReceivedShareInfoCallback resultCallback) {
        // The result bean is forwarded just as the listener delivers it. This method checks none
        // of its contents, and it discards the bean on failure.
        business.getReceivedShareInfo(uid, new Business.ResultListener<UserReceivedShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserReceivedShareInfoBean userReceivedShareInfoBean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserReceivedShareInfoBean userReceivedShareInfoBean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(userReceivedShareInfoBean);
                }
            }
        });
    }

    @Override
    public void getUserShareInfo(long uid, final IGetUserShareInfoCallback resultCallback) {
        // Same forwarding as getReceivedShareInfo, but it uses the business call and callback type
        // for the user's own share info.
        business.getUserShareInfo(uid, new Business.ResultListener<UserShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserShareInfoBean userShareInfoBean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserShareInfoBean userShareInfoBean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(userShareInfoBean);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Teardown is handed entirely to the business object; this class declares no other
        // resources of its own to release.
        business.onDestroy();
    }

    @Override
    public void queryDevShareUserList(String devId, final IQueryDevShareUserListCallback resultCallback) {
        // The success branch passes the same ArrayList object it receives to the callback, without
        // copying or filtering it.
        business.queryDevShareUserList(devId, new Business.ResultListener<ArrayList<DevShareUserBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevShareUserBean> devShareUserBeans, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevShareUserBean> devShareUserBeans, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(devShareUserBeans);
                }
            }
        });
    }

    @Override
    public void queryGroupShareUserList(long groupId, final IQueryGroupShareUserListCallback resultCallback) {
        // Identical to queryDevShareUserList except that it takes a numeric group id; the result
        // is still a list of DevShareUserBean.
        business.queryGroupShareUserList(groupId, new Business.ResultListener<ArrayList<DevShareUserBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevShareUserBean> devShareUserBeans, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevShareUserBean> devShareUserBeans, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(devShareUserBeans);
                }
            }
        });
    }

    @Override
    public void queryShareDevFromInfo(String token, final IGetShareFromInfoCallback resultCallback) {
        // The token is passed through as given; on success the SharerInfoBean is forwarded
        // unchanged.
        business.queryShareDevFromInfo(token, new Business.ResultListener<SharerInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SharerInfoBean sharerInfoBean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SharerInfoBean sharerInfoBean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(sharerInfoBean);
                }
            }
        });
    }

    @Override
    public void queryShareReceivedUserList(final IQueryReceivedShareUserListCallback resultCallback) {
        // Takes no id argument; the business call alone decides whose received shares are listed.
        // The PersonBean list is forwarded as is.
        business.queryShareReceivedUserList(new Business.ResultListener<ArrayList<PersonBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<PersonBean> personBeans, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<PersonBean> personBeans, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(personBeans);
                }
            }
        });
    }

    @Override
    public void queryUserShareList(final IQueryUserShareListCallback resultCallback) {
        // Counterpart of queryShareReceivedUserList: it uses a different business call and
        // callback type but forwards the result the same way.
        business.queryUserShareList(new Business.ResultListener<ArrayList<PersonBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<PersonBean> personBeans, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<PersonBean> personBeans, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(personBeans);
                }
            }
        });
    }

    @Override
    public void removeDevShare(String devId, long userId, final IResultCallback resultCallback) {
        // Removal mirrors addDevShare: any success response is reported as success whatever
        // Boolean it carries.
        business.removeDevShare(devId, userId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeGroupShare(long groupId, long userId, final IResultCallback resultCallback) {
        // Group counterpart of removeDevShare, also ignoring the Boolean on success.
        business.removeGroupShare(groupId, userId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeMeshShare(String meshId, long userId, final IResultCallback resultCallback) {
        // Follows the same rule as addMeshShare: a success response whose result is false is
        // turned into an error.
        business.removeMeshShare(meshId, userId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // The else branch keeps its own null check, so the outcomes match addMeshShare.
                // True reaches onSuccess, false reaches onError with the response's code and
                // message, and a null callback produces nothing.
                if (resultCallback != null && aBoolean) {
                    resultCallback.onSuccess();
                } else {
                    if (resultCallback != null) {
                        resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            }
        });

    }

    @Override
    public void removeReceivedDevShare(String devId, final IResultCallback resultCallback) {
        // Takes only a device id, with no user id; on success the Boolean is ignored.
        business.removeReceivedDevShare(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeReceivedUserShare(long omcUid, final IResultCallback resultCallback) {
        // Keyed by the omcUid value alone. Success and failure are mapped like the other Boolean
        // requests.
        business.removeReceivedUserShare(omcUid, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeUserShare(long uid, final IResultCallback resultCallback) {
        // Takes a single uid and maps outcomes the same way as removeReceivedUserShare.
        business.removeUserShare(uid, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void renameReceivedShareNickname(long id, String name, final IResultCallback resultCallback) {
        // The id and new name are passed through unchanged; this method does no validation of the
        // name.
        business.renameReceivedShareNickname(id, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void renameShareNickname(long id, String name, final IResultCallback resultCallback) {
        // Same shape as renameReceivedShareNickname but uses the business call for the other side
        // of the share.
        business.renameShareNickname(id, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void setShareFuture(long userId, boolean isFuture, final IResultCallback resultCallback) {
        // The isFuture flag is passed as given; a success response is reported as success whatever
        // its Boolean value.
        business.setShareFuture(userId, isFuture, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Second overload of addShareUserForDevs, picked by the callback type. It calls a different
     * business method that returns an AddShareInfoBean instead of a Boolean. Like the first
     * overload, it passes devIds as given, null included.
     */
    @Override
    public void addShareUserForDevs(String countryCode, String account, List<String> devIds, final IAddShareForDevsCallback resultCallback) {
        business.addShareUserForDevsWithInfo(countryCode, account, devIds, new Business.ResultListener<AddShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AddShareInfoBean addShareInfoBean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, AddShareInfoBean addShareInfoBean, String apiName) {
                if (resultCallback != null) {
                    // The AddShareInfoBean is forwarded unchanged as the success value.
                    resultCallback.onSuccess(addShareInfoBean);
                }
            }
        });
    }

    /**
     * Applies the same null-to-empty handling as the Long overload, but sends its request through
     * the business method that also takes mesh ids.
     */
    @Override
    public void addShare(String countryCode, String account, List<String> devIds, List<Long> groupIds, boolean memberFlage, final IAddShareWithInfoCallback resultCallback) {
        List<String> devIdsParams = new ArrayList<String>();
        if (devIds != null) {
            devIdsParams = devIds;
        }
        List<Long> groupIdsParams = new ArrayList<Long>();
        if (groupIds != null) {
            groupIdsParams = groupIds;
        }
        // Always empty, so this overload never shares meshes; mesh ids reach the request only
        // through the ShareIdBean overload below.
        List<String> meshIdsParams = new ArrayList<String>();
        business.addShareWithInfo(countryCode, account, devIdsParams, groupIdsParams, meshIdsParams, memberFlage, new Business.ResultListener<AddShareInfoBean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, AddShareInfoBean addShareInfoBean, String apiName) {
                if(resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, AddShareInfoBean addShareInfoBean, String apiName) {
                if(resultCallback != null) {
                    resultCallback.onSuccess(addShareInfoBean);
                }
            }
        });
    }

    /**
     * Takes device and mesh ids from one ShareIdBean. shareIds is dereferenced directly, so it
     * must be non-null or this call throws before any request is made.
     */
    @Override
    public void addShare(String countryCode, String account, ShareIdBean shareIds, boolean memberFlage, final IAddShareWithInfoCallback resultCallback) {
        // The bean's lists are passed without the null-to-empty step used above, and the group id
        // list is passed as null, so this overload sends no group ids.
        business.addShareWithInfo(countryCode, account, shareIds.getDevIds(),
                null, shareIds.getMeshIds(), memberFlage, new Business.ResultListener<AddShareInfoBean>() {

                    @Override
                    public void onFailure(BusinessResponse bizResponse, AddShareInfoBean shareInfo, String errMsg) {
                        if (resultCallback != null) {
                            resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess( BusinessResponse bizResponse, AddShareInfoBean shareInfo, String errMsg) {
                        if (resultCallback != null) {
                            // Success forwards the AddShareInfoBean just as the list-based
                            // overload does. The listener's third argument is ignored in both
                            // branches.
                            resultCallback.onSuccess(shareInfo);
                        }
                    }
                });
    }
}
