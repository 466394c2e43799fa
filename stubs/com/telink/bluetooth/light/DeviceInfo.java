// Stand-in for the Telink SDK's device info: a lamp's mesh address and mac, and a status code
// (0 connecting, 1 connected, 3 logged in, 4 logged out, 10/12 mesh written/failed, 50/51/52 OTA done/failed/progress).
package com.telink.bluetooth.light;

public class DeviceInfo {
    public int meshAddress;
    public int status;
    public String macAddress;
}
