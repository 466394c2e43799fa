/*
 * Wraps a set of sharing operations (adding share members, renaming members and shares, listing
 * shares and received group members, removing a share) around one HomeBusiness object created per
 * instance. Each public method forwards its arguments to the matching HomeBusiness call and passes
 * an anonymous Business.ResultListener that turns the listener's onSuccess/onFailure pair into the
 * caller's typed callback. Every failure path reports the BusinessResponse's error code and
 * message, ignoring the listener's own value and string arguments. Any callback may be null, in
 * which case results are dropped. onDestroy cancels work through the same HomeBusiness that all
 * the methods share.
 */
package com.tuya.smart.android.user;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IAddShareCallback;
import com.tuya.smart.android.user.api.IModifyShareCallback;
import com.tuya.smart.android.user.api.IQueryGroupReceiveCallback;
import com.tuya.smart.android.user.api.IQueryShareCallback;
import com.tuya.smart.android.user.api.IRemoveShareCallback;
import com.tuya.smart.android.user.bean.GroupReceivedMemberBean;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.android.user.business.HomeBusiness;

import java.util.ArrayList;

public class TuyaSmartShare extends BaseModel {

    /**
     * Shared by every request method and by onDestroy, so cancelAll reaches whatever was started
     * through this instance.
     */
    private HomeBusiness mHomeBusiness;

    /**
     * The context goes to BaseModel; each instance builds its own HomeBusiness, so onDestroy on
     * one instance calls cancelAll on that object alone.
     */
    public TuyaSmartShare(Context context) {
        super(context);
        mHomeBusiness = new HomeBusiness();
    }

    /**
     * The four strings reach HomeBusiness.addShare in the same order they arrive here, and on
     * success the listener's Long is handed unchanged to callback.onSuccess.
     */
    public void addShare(String userid, String country, String nickname, String identifier, final IAddShareCallback callback) {
          mHomeBusiness.addShare(userid,country,nickname,identifier,new Business.ResultListener<Long>() {
              @Override
              public void onFailure(BusinessResponse businessResponse, Long aLong, String s) {
                  if (callback != null) {
                      callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());

                  }
              }

              @Override
              public void onSuccess(BusinessResponse businessResponse, Long aLong, String s) {
                  if (callback != null) {
                      callback.onSuccess(aLong);
                  }
              }
          });
    }
    /**
     * Reports through IAddShareCallback just like addShare, so callers can handle both kinds of
     * member addition with the same callback type and receive a Long on success.
     */
    public void addUidMember(String groupId,String uid,String nickname, final IAddShareCallback callback) {
        mHomeBusiness.addUidMember(groupId,uid,nickname,new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Long aLong, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());

                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long aLong, String s) {
                if (callback != null) {
                    callback.onSuccess(aLong);
                }
            }
        });
    }
    /**
     * memberId is turned into a String with String.valueOf because modifyFriend takes the id as
     * text, for example 42L is sent as "42".
     */
    public void modifyGroupMemberName(Long memberId, String friendName, final IModifyShareCallback callback) {
          mHomeBusiness.modifyFriend(String.valueOf(memberId),friendName,new Business.ResultListener<Boolean>() {
              @Override
              public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                  if (callback != null) {
                      callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                  }
              }

              @Override
              public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                  if (callback != null) {
                      // A success response whose Boolean is false is still reported as onError
                      // with the response's code and message, so the caller sees onSuccess only
                      // when the returned flag is true.
                      if (aBoolean) {
                          callback.onSuccess();
                      } else {
                          callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                      }
                  }
              }
          });
    }

    /**
     * Same flow as modifyGroupMemberName, but uses HomeBusiness.updateNickname with the share id
     * converted to a String, and likewise maps a false result to onError.
     */
    public void modifyShareName(Long shareId, String friendName, final IModifyShareCallback callback) {
          mHomeBusiness.updateNickname(String.valueOf(shareId),friendName,new Business.ResultListener<Boolean>() {
              @Override
              public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                  if (callback != null) {
                      callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());

                  }
              }

              @Override
              public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                  if (callback != null) {
                      if (aBoolean) {
                          callback.onSuccess();
                      } else {
                          callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                      }
                  }

              }
          });
    }

    /**
     * Cancels through the shared HomeBusiness; every request method in this class goes through
     * that same object.
     */
    @Override
    public void onDestroy() {
        mHomeBusiness.cancelAll();
    }


    /**
     * Takes no arguments; on success the list from the listener is passed to the callback
     * unchanged.
     */
    public void queryGroupReceiveMember(final IQueryGroupReceiveCallback callback) {
           mHomeBusiness.queryGroupReceiveMember(new Business.ResultListener<ArrayList<GroupReceivedMemberBean>>() {
               @Override
               public void onFailure(BusinessResponse businessResponse, ArrayList<GroupReceivedMemberBean> groupReceivedMemberBeans, String s) {
                   if (callback != null) {
                       callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                   }
               }

               @Override
               public void onSuccess(BusinessResponse businessResponse, ArrayList<GroupReceivedMemberBean> groupReceivedMemberBeans, String s) {
                 if (callback!=null){
                     callback.onSuccess(groupReceivedMemberBeans);
                 }
               }
           });
    }
    /**
     * Same pattern as queryGroupReceiveMember, but the list holds PersonBean entries and goes to
     * an IQueryShareCallback.
     */
    public void queryShare(final IQueryShareCallback callback) {
        mHomeBusiness.queryShare(new Business.ResultListener<ArrayList<PersonBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<PersonBean> personBeans, String s) {
                if (callback!=null){
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<PersonBean> personBeans, String s) {
                if (callback!=null){
                    callback.onSuccess(personBeans);
                }
            }
        });
    }
    /**
     * Unlike the two rename methods, the share id is passed to HomeBusiness as a Long without
     * conversion to a String.
     */
    public void removeShare(Long shareId, final IRemoveShareCallback callback) {
        mHomeBusiness.removeShare(shareId,new Business.ResultListener<Boolean>(){

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
               if (callback!=null){
                   callback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
               }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Returning early on a null callback behaves the same as the nested null checks in
                // the other listeners; below it a false result becomes onError with the response's
                // code and message.
                if (callback == null) {
                    return;
                }
                if (aBoolean) {
                    callback.onSuccess();
                } else {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }
        });
    }



}
