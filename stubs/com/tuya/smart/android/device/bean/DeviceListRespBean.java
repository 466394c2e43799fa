package com.tuya.smart.android.device.bean;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's answer of the gateway, group and mesh list (not the vendor's code). */
public class DeviceListRespBean {

    private ArrayList<GwDevResp> gateways;
    private ArrayList<GroupRespBean> groups;
    private ArrayList<BlueMeshBean> meshes;

    public ArrayList<GwDevResp> getGateways() {
        return gateways;
    }

    public void setGateways(ArrayList<GwDevResp> gateways) {
        this.gateways = gateways;
    }

    public ArrayList<GroupRespBean> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<GroupRespBean> groups) {
        this.groups = groups;
    }

    public ArrayList<BlueMeshBean> getMeshes() {
        return meshes;
    }

    public void setMeshes(ArrayList<BlueMeshBean> meshes) {
        this.meshes = meshes;
    }
}
