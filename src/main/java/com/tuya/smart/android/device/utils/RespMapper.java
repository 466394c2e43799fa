/*
 * Converts device, gateway and group records between the server response types and the SDK's bean
 * types through stateless static copy methods. dev and dr copy the same set of fields in opposite
 * directions, and neither carries dps, so devWrap and devRespWrap move dps alongside them.
 * deviceBeanWrap merges a gateway with the device entry stored under the gateway's own id into one
 * DeviceBean. Group lists are mapped element by element, reducing each group's device records to
 * their ids.
 */
package com.tuya.smart.android.device.utils;

import com.tuya.smart.android.device.api.response.DevResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.DevBean;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.GroupDeviceSimpleBean;
import com.tuya.smart.android.device.bean.GroupRespBean;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class RespMapper {

    /**
     * Field-for-field copy from a response into a new DevBean; dps is not copied here, so callers
     * needing it use devWrap. supportGroup is read through the is-style getter.
     */
    public static DevBean dev(DevResp respData) {
        DevBean devBean = new DevBean();
        devBean.setAbility(respData.getAbility());
        devBean.setIcon(respData.getIcon());
        devBean.setIconUrl(respData.getIconUrl());
        devBean.setDevId(respData.getDevId());
        devBean.setIsOnline(respData.getIsOnline());
        devBean.setName(respData.getName());
        devBean.setProductCode(respData.getProductCode());
        devBean.setSchema(respData.getSchema());
        devBean.setUi(respData.getUi());
        devBean.setVerSw(respData.getVerSw());
        devBean.setUiType(respData.getUiType());
        devBean.setProductId(respData.getProductId());
        devBean.setAppRnVersion(respData.getAppRnVersion());
        devBean.setRnFind(respData.getRnFind());
        devBean.setSupportGroup(respData.isSupportGroup());
        devBean.setUiPhase(respData.getUiPhase());
        devBean.setUiConfig(respData.getUiConfig());
        devBean.setI18nTime(respData.getI18nTime());
        devBean.setSchemaExt(respData.getSchemaExt());
        devBean.setPanelConfig(respData.getPanelConfig());
        devBean.setDisplayDps(respData.getDisplayDps());
        devBean.setDisplayMsgs(respData.getDisplayMsgs());
        devBean.setQuickOpDps(respData.getQuickOpDps());
        devBean.setAttribute(respData.getAttribute());
        devBean.setSwitchDp(respData.getSwitchDp());
        devBean.setFaultDps(respData.getFaultDps());
        devBean.setUiName(respData.getUiName());
        return devBean;
    }

    /**
     * Builds a DeviceBean from two sources: connection and firmware fields from the GwBean, and
     * schema, dps and UI fields from the device entry keyed by the gateway id. getGwBean() and
     * getDevMap() are dereferenced unchecked, so both must be non-null. The device id is the
     * gateway id, and local-online comes from the wrapper's intranet flag rather than the GwBean.
     */
    public static DeviceBean deviceBeanWrap(GwWrapperBean gwWrapperBean) {
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDevId(gwWrapperBean.getGwId());
        GwBean gwBean = gwWrapperBean.getGwBean();
        deviceBean.setIconUrl(gwBean.iconUrl);
        deviceBean.setIsOnline(gwBean.isOnline);
        deviceBean.setIsLocalOnline(gwWrapperBean.isIntranetControl());
        deviceBean.setTime(gwBean.time);
        deviceBean.setVerSw(gwBean.verSw);
        deviceBean.setRuntimeEnv(gwBean.runtimeEnv);
        deviceBean.setGwType(gwBean.gwType);
        deviceBean.setIsShare(gwBean.isShare);
        deviceBean.setPv(gwBean.pv);
        deviceBean.setBv(gwBean.bv);
        deviceBean.setLat(gwBean.lat);
        deviceBean.setLon(gwBean.lon);
        // The gateway itself must appear in its own device map under its gateway id; a gateway
        // with id "g1" needs an entry for key "g1".
        DevWrapperBean devWrapperBean = gwWrapperBean.getDevMap().get(gwWrapperBean.getGwId());
        if (devWrapperBean == null) {
            // The partly filled bean is discarded, so callers must handle a null result when that
            // entry is missing.
            return null;
        }
        // from dev wrapper
        deviceBean.setSchemaMap(devWrapperBean.schemaMap);
        deviceBean.setDps(devWrapperBean.dps);
        DevBean devBean = devWrapperBean.getDevBean();
        // from dev
        deviceBean.setUiPhase(devBean.uiPhase);
        deviceBean.setSchema(devBean.schema);
        deviceBean.setUiConfig(devBean.uiConfig);
        // panelConfig is assigned directly on the field instead of through a setter.
        deviceBean.panelConfig = devBean.panelConfig;
        deviceBean.setSupportGroup(devBean.supportGroup);
        deviceBean.setUiType(devBean.uiType);
        deviceBean.setRnFind(devBean.rnFind);
        deviceBean.setProductId(devBean.productId);
        deviceBean.setAppRnVersion(devBean.appRnVersion);
        deviceBean.setName(devBean.name);
        deviceBean.setSchemaExt(devBean.getSchemaExt());
        deviceBean.setUi(devBean.ui);
        deviceBean.setI18nTime(devBean.getI18nTime());
        deviceBean.setAbility(devBean.getAbility());

        deviceBean.setDisplayDps(devBean.getDisplayDps());
        deviceBean.setDisplayMsgs(devBean.getDisplayMsgs());
        deviceBean.setQuickOpDps(devBean.getQuickOpDps());
        deviceBean.setAttribute(devBean.getAttribute());
        deviceBean.setSwitchDp(devBean.getSwitchDp());
        deviceBean.setFaultDps(devBean.getFaultDps());
        deviceBean.setUiName(devBean.getUiName());
        return deviceBean;
    }

    /**
     * Wraps a response as a DevWrapperBean, taking dps straight from the response because dev()
     * leaves it out.
     */
    public static DevWrapperBean devWrap(DevResp devBean) {
        DevWrapperBean resp = new DevWrapperBean();
        resp.setDps(devBean.getDps());
        DevBean bean = dev(devBean);
        resp.setDevBean(bean);
        // buildSchema and decodeRaw run only after dps and the dev bean are set on the wrapper.
        resp.buildSchema();
        resp.decodeRaw();
        return resp;
    }

    /**
     * Reverse of devWrap: dr rebuilds the response fields, then dps is added from the wrapper
     * because dr does not copy it.
     */
    public static DevResp devRespWrap(DevWrapperBean devWrapperBean) {
        DevResp resp = dr(devWrapperBean.getDevBean());
        resp.setDps(devWrapperBean.getDps());
        return resp;
    }

    /**
     * Mirror of dev: copies the same fields back into a new DevResp, again without dps.
     */
    public static DevResp dr(DevBean devBean) {
        DevResp respData = new DevResp();
        respData.setAbility(devBean.getAbility());
        respData.setIcon(devBean.getIcon());
        respData.setIconUrl(devBean.getIconUrl());
        respData.setDevId(devBean.getDevId());
        respData.setIsOnline(devBean.getIsOnline());
        respData.setName(devBean.getName());
        respData.setProductCode(devBean.getProductCode());
        respData.setSchema(devBean.getSchema());
        respData.setUi(devBean.getUi());
        respData.setVerSw(devBean.getVerSw());
        respData.setUiType(devBean.getUiType());
        respData.setProductId(devBean.getProductId());
        respData.setAppRnVersion(devBean.getAppRnVersion());
        respData.setRnFind(devBean.getRnFind());
        respData.setSupportGroup(devBean.isSupportGroup());
        respData.setUiPhase(devBean.getUiPhase());
        respData.setUiConfig(devBean.getUiConfig());
        respData.setSchemaExt(devBean.getSchemaExt());
        respData.setI18nTime(devBean.getI18nTime());
        respData.setPanelConfig(devBean.getPanelConfig());
        respData.setDisplayDps(devBean.getDisplayDps());
        respData.setDisplayMsgs(devBean.getDisplayMsgs());
        respData.setQuickOpDps(devBean.getQuickOpDps());
        respData.setAttribute(devBean.getAttribute());
        respData.setSwitchDp(devBean.getSwitchDp());
        respData.setFaultDps(devBean.getFaultDps());
        respData.setUiName(devBean.getUiName());
        return respData;
    }


    /**
     * Copies gateway response fields, including localKey and uuid, into a new GwBean; no device
     * entries are involved.
     */
    public static GwBean gw(GwDevResp devBean) {
        GwBean gwBean = new GwBean();
        gwBean.setGwId(devBean.getGwId());
        gwBean.setName(devBean.getName());
        gwBean.setIsOnline(devBean.getIsOnline());
        gwBean.setIsActive(devBean.getIsActive());
        gwBean.setIsShare(devBean.getIsShare());
        gwBean.setAbility(devBean.getAbility());
        gwBean.setVerSw(devBean.getVerSw());
        gwBean.setIcon(devBean.getIcon());
        gwBean.setIconUrl(devBean.getIconUrl());
        gwBean.setLocalKey(devBean.getLocalKey());
        gwBean.setPv(devBean.getPv());
        gwBean.setBv(devBean.getBv());
        gwBean.setTime(devBean.getTime());
        gwBean.setUuid(devBean.getUuid());
        gwBean.setRuntimeEnv(devBean.getRuntimeEnv());
        gwBean.setGwType(devBean.getGwType());
        gwBean.setLat(devBean.getLat());
        gwBean.setLon(devBean.getLon());
        return gwBean;
    }

    /**
     * A null input yields an empty list rather than null; otherwise each group is converted in the
     * input's order, so the result has the same size.
     */
    public static ArrayList<GroupBean> toGroupBeans(ArrayList<GroupRespBean> respBeans) {
        ArrayList<GroupBean> groupBeans = new ArrayList<>();
        if (respBeans == null) {
            return groupBeans;
        }

        for (GroupRespBean bean : respBeans) {
            groupBeans.add(toGroupBean(bean));
        }
        return groupBeans;
    }

    /**
     * Copies the group's name, icon, id, share flag, product id and time, and keeps only the
     * device id of each member device.
     */
    private static GroupBean toGroupBean(GroupRespBean respBean) {
        GroupBean groupBean = new GroupBean();
        groupBean.setName(respBean.getName());
        List<String> devIds = new ArrayList<>();
        ArrayList<GroupDeviceSimpleBean> groupDeviceSimpleBeans = respBean.getDevices();
        // A null device list leaves devIds empty rather than null, so the group always gets a
        // list; a group with two member records gets two ids in the same order.
        if (groupDeviceSimpleBeans != null) {
            for (GroupDeviceSimpleBean bean : groupDeviceSimpleBeans) {
                devIds.add(bean.getDevId());
            }
        }
        groupBean.setDevIds(devIds);
        groupBean.setIconUrl(respBean.getIconUrl());
        groupBean.setId(respBean.getId());
        groupBean.setIsShare(respBean.isShare());
        groupBean.setProductId(respBean.getProductId());
        groupBean.setTime(respBean.getTime());
        return groupBean;
    }

}
