/*
 * Callback for a permission request: granted, denied with the denied names, or rationale needed.
 */
package com.braralor.meshlamp.utils.permissions;

public interface PermissionsListener {
    void onGranted();

    void onDenied(String... permissions);

    void onRationaleNeeded();
}
