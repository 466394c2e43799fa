/*
 * Every request here fails with API_NOT_SUPPORTED, which reaches the listener on the main thread.
 * The Tuya SDK instead sends these requests to its cloud.
 */
package com.tuya.smart.android.user.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.GroupReceivedMemberBean;
import com.tuya.smart.android.user.bean.PersonBean;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's home sharing requests (not the vendor's code); the cloud stand-in offers no sharing. */
public class HomeBusiness extends Business {

    public void addShare(String uid, String country, String nickname, String identifier, ResultListener<Long> l) {
        request("addShare", null, l);
    }

    public void addUidMember(String groupId, String uid, String nickname, ResultListener<Long> l) {
        request("addUidMember", null, l);
    }

    public void modifyFriend(String memberId, String name, ResultListener<Boolean> l) {
        request("modifyFriend", null, l);
    }

    public void updateNickname(String shareId, String name, ResultListener<Boolean> l) {
        request("updateNickname", null, l);
    }

    public void queryGroupReceiveMember(ResultListener<ArrayList<GroupReceivedMemberBean>> l) {
        request("queryGroupReceiveMember", null, l);
    }

    public void queryShare(ResultListener<ArrayList<PersonBean>> l) {
        request("queryShare", null, l);
    }

    public void removeShare(Long shareId, ResultListener<Boolean> l) {
        request("removeShare", null, l);
    }
}
