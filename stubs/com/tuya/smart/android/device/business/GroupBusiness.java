package com.tuya.smart.android.device.business;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.DeviceListRespBean;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.device.bean.GroupDeviceSimpleBean;
import com.tuya.smart.android.device.bean.GroupRespBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tuya SDK's list and group requests (not the vendor's code), answered from TuyaCloud: the signed-in
 * account's meshes and their groups; no Wi-Fi gateways. A mesh's local key is its password.
 */
public class GroupBusiness extends Business {

    public void queryGwDevList(ResultListener<DeviceListRespBean> listener) {
        request("queryGwDevList", () -> {
            String uid = signedIn().uid;
            DeviceListRespBean answer = new DeviceListRespBean();
            answer.setGateways(new ArrayList<GwDevResp>());
            answer.setMeshes(new ArrayList<BlueMeshBean>());
            answer.setGroups(new ArrayList<GroupRespBean>());
            for (TuyaCloud.Mesh mesh : TuyaCloud.meshes.values()) {
                if (mesh.ownerUid.equals(uid)) {
                    BlueMeshBean bean = new BlueMeshBean(mesh.meshId, mesh.name);
                    bean.setLocalKey(mesh.password);
                    answer.getMeshes().add(bean);
                }
            }
            for (TuyaCloud.Group group : TuyaCloud.groups.values()) {
                if (uid.equals(TuyaCloud.meshes.get(group.meshId).ownerUid)) {
                    GroupRespBean bean = new GroupRespBean();
                    bean.setId(group.id);
                    bean.setName(group.name);
                    bean.setDevices(new ArrayList<GroupDeviceSimpleBean>());
                    for (String devId : group.devIds) {
                        GroupDeviceSimpleBean dev = new GroupDeviceSimpleBean();
                        dev.setDevId(devId);
                        bean.getDevices().add(dev);
                    }
                    answer.getGroups().add(bean);
                }
            }
            return answer;
        }, listener);
    }

    private static TuyaCloud.Group group(long groupId) {
        signedIn();
        TuyaCloud.Group group = TuyaCloud.groups.get(groupId);
        if (group == null) {
            throw new Refusal("GROUP_NOT_EXIST", "The group does not exist");
        }
        return group;
    }

    public void getGroupDevList(long groupId, ResultListener<ArrayList<GroupDeviceRespBean>> listener) {
        request("getGroupDevList", () -> {
            TuyaCloud.Group group = group(groupId);
            ArrayList<GroupDeviceRespBean> list = new ArrayList<>();
            for (TuyaCloud.SubDev dev : TuyaCloud.meshes.get(group.meshId).subDevs.values()) {
                GroupDeviceRespBean bean = new GroupDeviceRespBean();
                bean.setDevId(dev.devId);
                bean.setProductId(dev.productId);
                bean.setChecked(group.devIds.contains(dev.devId));
                list.add(bean);
            }
            return list;
        }, listener);
    }

    public void dismissGroup(long groupId, ResultListener<Boolean> listener) {
        request("dismissGroup", () -> TuyaCloud.groups.remove(group(groupId).id) != null, listener);
    }

    public void updateGroupName(long groupId, String name, ResultListener<Boolean> listener) {
        request("updateGroupName", () -> {
            group(groupId).name = name;
            return true;
        }, listener);
    }

    /** The group's members become devIds, each of which must be in the group's mesh. */
    public void updateGroupRelations(long groupId, List<String> devIds, ResultListener<Boolean> listener) {
        request("updateGroupRelations", () -> {
            TuyaCloud.Group group = group(groupId);
            for (String devId : devIds) {
                if (!TuyaCloud.meshes.get(group.meshId).subDevs.containsKey(devId)) {
                    throw new Refusal("DEVICE_NOT_EXIST", "The device is not in the group's mesh");
                }
            }
            group.devIds.clear();
            group.devIds.addAll(devIds);
            return true;
        }, listener);
    }

    /** Merges the dps (JSON) into each member's data points. */
    public void publishDps(long groupId, String dps, ResultListener<Boolean> listener) {
        request("publishDps", () -> {
            TuyaCloud.Group group = group(groupId);
            for (String devId : group.devIds) {
                TuyaCloud.meshes.get(group.meshId).subDevs.get(devId).dps.putAll(JSON.parseObject(dps));
            }
            return true;
        }, listener);
    }
}
