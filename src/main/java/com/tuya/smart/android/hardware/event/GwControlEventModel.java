/*
 * Carries a control target and the callback that should receive its outcome as one event object,
 * which the event sender builds and listeners read back through the two getters.
 */
package com.tuya.smart.android.hardware.event;

import com.tuya.smart.android.hardware.model.IControlCallback;

import unnamed.ControlTarget;

public class GwControlEventModel {
    private final ControlTarget mControl;
    private IControlCallback controlCallback;

    public GwControlEventModel(ControlTarget control, IControlCallback controlCallback) {
        mControl = control;
        this.controlCallback = controlCallback;
    }

    public ControlTarget getControl() {
        return mControl;
    }

    public IControlCallback getControlCallback() {
        return controlCallback;
    }
}
