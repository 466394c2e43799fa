package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's mesh group bean (not the vendor's code): cloud id, local id (the group's mesh address), name. */
public class BlueMeshGroupBean {

    private final long id;
    private final String localId;
    private final String name;

    public BlueMeshGroupBean(long id, String localId, String name) {
        this.id = id;
        this.localId = localId;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getLocalId() {
        return localId;
    }

    public String getName() {
        return name;
    }
}
