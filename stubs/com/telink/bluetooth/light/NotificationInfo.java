// Stand-in for the Telink SDK's notification from a lamp: opcode, source address, parameters.
package com.telink.bluetooth.light;

public class NotificationInfo {
    public int opcode;
    public int src;
    public byte[] params;
}
