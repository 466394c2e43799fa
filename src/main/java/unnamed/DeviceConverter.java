package unnamed;

import com.telink.bluetooth.light.NotificationInfo;

/**
 * Applies a lamp's type reply (GET_DEVICE_TYPE, params [type hi, type lo]) to the lamp in
 * MeshManager.devices and stores the type.
 */
public class DeviceConverter {

    /** Returns the updated lamp, or null if the lamp is not known or the reply is short. */
    public static DeviceInfo2 convert(NotificationInfo info) {
        // Only the low byte of src is used as the address, so src 0x1203 looks up lamp 3.
        int meshAddress = info.src & 0xFF;
        DeviceInfo2 device = MeshManager.devices.get(meshAddress);
        if (device == null || info.params == null || info.params.length < 2) {
            return null;
        }
        // Big-endian: params {0xA0, 0x01} give type 0xA001.
        device.type = ((info.params[0] & 0xFF) << 8) | (info.params[1] & 0xFF);
        device.refresh();
        // Type and address are stored as decimal strings, the form queryDevices parses back.
        MeshManager.getDeviceStore().updateType(String.valueOf(device.type), String.valueOf(meshAddress));
        return device;
    }
}
