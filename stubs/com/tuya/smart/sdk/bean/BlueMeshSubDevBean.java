package com.tuya.smart.sdk.bean;

import java.util.Map;

/**
 * Stand-in for the Tuya SDK's mesh sub-device bean (not the vendor's code): nodeId is the mesh address as 4 hex digits,
 * dps holds "1" (Boolean on) and "3" (Integer brightness).
 */
public class BlueMeshSubDevBean {

    private final String devId;
    private final String name;
    private final String nodeId;
    private final String productId;
    private final Map<String, Object> dps;
    private final ModuleMap moduleMap;

    public BlueMeshSubDevBean(String devId, String name, String nodeId, String productId, Map<String, Object> dps,
                              ModuleMap moduleMap) {
        this.devId = devId;
        this.name = name;
        this.nodeId = nodeId;
        this.productId = productId;
        this.dps = dps;
        this.moduleMap = moduleMap;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getProductId() {
        return productId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public ModuleMap getModuleMap() {
        return moduleMap;
    }

    /** The radio modules of the sub-device; wifi is null for a plain lamp. */
    public static class ModuleMap {

        private final BluetoothStatusBean bluetooth;
        private final WifiStatusBean wifi;

        public ModuleMap(BluetoothStatusBean bluetooth, WifiStatusBean wifi) {
            this.bluetooth = bluetooth;
            this.wifi = wifi;
        }

        public BluetoothStatusBean getBluetooth() {
            return bluetooth;
        }

        public WifiStatusBean getWifi() {
            return wifi;
        }
    }
}
