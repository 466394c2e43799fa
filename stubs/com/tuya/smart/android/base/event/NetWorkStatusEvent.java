package com.tuya.smart.android.base.event;

/** Stand-in for the Tuya SDK's network status subscriber (not the vendor's code). */
public interface NetWorkStatusEvent {

    void onEvent(NetWorkStatusEventModel model);
}
