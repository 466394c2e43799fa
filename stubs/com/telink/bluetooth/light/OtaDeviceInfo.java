// Stand-in for the Telink SDK's OTA device info: device info plus progress in percent.
package com.telink.bluetooth.light;

public class OtaDeviceInfo extends DeviceInfo {
    public int progress;
}
