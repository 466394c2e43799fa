package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's mesh room bean (not the vendor's code): cloud id and name. */
public class BlueMeshRoomBean {

    private final long id;
    private final String name;

    public BlueMeshRoomBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
