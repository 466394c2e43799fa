package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's cloud mesh bean (not the vendor's code). */
public class BlueMeshBean {

    private final String meshId;
    private final String name;
    private String localKey;

    public BlueMeshBean(String meshId, String name) {
        this.meshId = meshId;
        this.name = name;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getName() {
        return name;
    }

    /** The key of the mesh's MQTT frames (the stand-in uses the mesh password); null when not known. */
    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }
}
