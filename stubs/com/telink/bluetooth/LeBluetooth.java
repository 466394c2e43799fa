// Stand-in for the Telink SDK's Bluetooth LE helper: c() = instance, f() = BLE supported, b() = adapter.
package com.telink.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class LeBluetooth {
    private static final LeBluetooth INSTANCE = new LeBluetooth();

    public static LeBluetooth c() {
        return INSTANCE;
    }

    /**
     * Always true here, while the SDK's check asks for the Bluetooth LE feature.
     */
    public boolean f(Context context) {
        return true;
    }

    public BluetoothAdapter b(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
