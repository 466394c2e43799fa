/*
 * Listener for foreground state changes, each delivered as one ForegroundState through onEvent.
 */
package com.tuya.smart.security.wgine.event;

import unnamed.ForegroundState;

public interface ForeGroundStatusEvent {

    public void onEvent(ForegroundState event);

}
