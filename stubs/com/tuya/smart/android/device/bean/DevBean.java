package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya SDK's device bean of one device behind a gateway (not the vendor's code). */
public class DevBean {

    public String devId;
    public String name;
    public Boolean isOnline;
    public String productId;
    public String productCode;
    public String verSw;
    public String icon;
    public String iconUrl;
    public String schema;
    public String schemaExt;
    public String ui;
    public String uiType;
    public String uiPhase;
    public String uiName;
    public String uiConfig;
    public String panelConfig;
    public String appRnVersion;
    public String rnFind;
    public boolean supportGroup;
    public String i18nTime;
    public String ability;
    public String displayDps;
    public String displayMsgs;
    public String quickOpDps;
    public String attribute;
    public String switchDp;
    public String faultDps;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getSchemaExt() {
        return schemaExt;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public String getUiName() {
        return uiName;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public String getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(String uiConfig) {
        this.uiConfig = uiConfig;
    }

    public String getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(String panelConfig) {
        this.panelConfig = panelConfig;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public String getRnFind() {
        return rnFind;
    }

    public void setRnFind(String rnFind) {
        this.rnFind = rnFind;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public String getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(String i18nTime) {
        this.i18nTime = i18nTime;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getDisplayDps() {
        return displayDps;
    }

    public void setDisplayDps(String displayDps) {
        this.displayDps = displayDps;
    }

    public String getDisplayMsgs() {
        return displayMsgs;
    }

    public void setDisplayMsgs(String displayMsgs) {
        this.displayMsgs = displayMsgs;
    }

    public String getQuickOpDps() {
        return quickOpDps;
    }

    public void setQuickOpDps(String quickOpDps) {
        this.quickOpDps = quickOpDps;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getSwitchDp() {
        return switchDp;
    }

    public void setSwitchDp(String switchDp) {
        this.switchDp = switchDp;
    }

    public String getFaultDps() {
        return faultDps;
    }

    public void setFaultDps(String faultDps) {
        this.faultDps = faultDps;
    }
}
