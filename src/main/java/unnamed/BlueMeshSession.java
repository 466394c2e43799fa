/*
 * Syncs the app's device list with the cloud list of mesh sub-devices. Only online devices that
 * have a Bluetooth module and no Wi-Fi module are kept. Their hex node id becomes the mesh
 * address, and data points "1" and "3" give power and brightness. Known devices in
 * MeshManager.devices are updated in place, and new ones are built, inserted into the device store
 * and added to that array. Every touched device goes into the caller's changedDevices. Devices
 * with both modules only add to wifiDeviceCount. If none of them is online, every changed device
 * is marked offline.
 */
package unnamed;

import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.telink.bluetooth.light.ConnectionStatus;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlueMeshSession {

    /**
     * Shared static count, reset at the start of each syncDevices call. It holds the number of
     * online devices with both a Wi-Fi and a Bluetooth module seen in the last sync.
     */
    public static int wifiDeviceCount = 0;

    /**
     * Fills and returns the same changedDevices array it was given. Needs MeshManager.currentMesh
     * to be set, because it is dereferenced directly.
     */
    public static SparseArray<DeviceInfo2> syncDevices(SparseArray<DeviceInfo2> changedDevices) {
        //获取子设备列表
        wifiDeviceCount = 0;
        List<BlueMeshSubDevBean> subList = MeshManager.currentMesh.getMeshSubDevList();
        Log.i("neu_data", JSON.toJSONString(subList));
        if (subList != null && subList.size() > 0) {
            for (BlueMeshSubDevBean subDevBean : subList) {
                // Devices with neither module, or with only Wi-Fi, match neither branch and are
                // skipped.
                if (subDevBean.getModuleMap().getBluetooth() != null && subDevBean.getModuleMap().getWifi() == null) {
                    if (subDevBean.getModuleMap().getBluetooth().getIsOnline()) {
                        // The node id is read as hex, so "1a" gives mesh address 26. A non-hex id
                        // throws NumberFormatException.
                        Integer address = Integer.parseInt(subDevBean.getNodeId(), 16);
                        Map<String, Object> state = subDevBean.getDps();
                        if (state != null && state.containsKey("1")) {
                            // Data point "1" must be a Boolean and "3" an Integer, or the casts
                            // throw. A device that is off, or reports no "3", gets level 0.
                            Boolean powerOn = (Boolean) subDevBean.getDps().get("1");
                            int brightness = 0;
                            if (powerOn && subDevBean.getDps().get("3") != null) {
                                brightness = (int) subDevBean.getDps().get("3");
                            }
                            // The mesh address is the key shared by MeshManager.devices,
                            // changedDevices and the store.
                            DeviceInfo2 device = MeshManager.devices.get(address);
                            if (device != null) {
                                device.status = powerOn ? ConnectionStatus.ON : ConnectionStatus.OFF;
                                device.brightness = brightness;
                                device.name = subDevBean.getName();
                                device.deviceId = subDevBean.getDevId();
                                device.refresh();
                                // put is used here because the key may already be present in
                                // changedDevices.
                                changedDevices.put(device.meshAddress, device);
                            } else {
                                // 新增设备
                                device = new DeviceInfo2();
                                device.status = powerOn ? ConnectionStatus.ON : ConnectionStatus.OFF;
                                device.brightness = brightness;
                                device.sceneItems = new SparseArray<>();
                                device.type = AppUtils.keyToCode(subDevBean.getProductId());
                                device.dayNightBean = new DayNightBean();
                                device.name = subDevBean.getName();
                                device.productId = subDevBean.getProductId();
                                device.deviceId = subDevBean.getDevId();
                                device.meshAddress = address;
                                device.refresh();
                                // 插入到数据库中
                                MeshManager.getDeviceStore().insertDevice(
                                        device.name,
                                        Integer.toString(device.meshAddress),
                                        "",
                                        "",
                                        0,
                                        0,
                                        0,
                                        0,
                                        0,
                                        Integer.toString(device.type),
                                        "",
                                        device.brightness,
                                        "0.0",
                                        "",
                                        "",
                                        device.deviceId,
                                        device.productId
                                );

                                // The new device also goes into the database above, with its
                                // address and type as decimal strings and the other columns fixed.
                                // SparseArray.append is tuned for keys above all existing ones but
                                // still places smaller keys correctly.
                                MeshManager.devices.append(device.meshAddress, device);
                                changedDevices.append(device.meshAddress, device);
                            }
                        }
                    }
                } else if (subDevBean.getModuleMap().getWifi() != null && subDevBean.getModuleMap().getBluetooth() != null) {
                    // wifi
                    Boolean wifiOnline = subDevBean.getModuleMap().getWifi().getIsOnline();
                    // The Wi-Fi module's online flag is unboxed here, so a null flag throws.
                    if (wifiOnline) {
                        wifiDeviceCount++;
                    }
                }
            }

            // update offline if no wifi gateway
            if (wifiDeviceCount <= 0) {
                // This covers every entry, including any the caller passed in and those just set
                // ON or OFF above. It runs only when the fetched list was non-empty.
                markOffline(changedDevices);
            }
        }

        // With a null or empty list, nothing changes and wifiDeviceCount stays 0.
        return changedDevices;
    }

    /**
     * A null array is ignored. Each value in the array must be non-null.
     */
    public static void markOffline(SparseArray<DeviceInfo2> devices) {
        if (devices == null) return;
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo2 device = devices.valueAt(i);
            device.status = ConnectionStatus.OFFLINE;
            device.refresh();
        }
    }

    /** Stops the cloud status reports to the main screen; MainActivity registers again on resume. */
    public static void release() {
        if (MeshManager.currentMesh != null) MeshManager.currentMesh.unRegisterMeshDevListener();
    }

    /**
     * Does nothing without a current mesh or for unsupported brands.
     */
    public static void requestSubDevList() {
        if (MeshManager.currentMesh == null) return;
        if (AppUtils.isSupportedBrand()) {
            MeshManager.currentMesh.getSubDevList(new IBlueMeshGetSubDevListCallback() {
                @Override
                public void onSuccess(ArrayList<BlueMeshSubDevBean> subDevBeans) {
                }

                @Override
                public void onError(String code, String error) {
                    // A failed fetch shows the error text as a toast.
                    AppUtils.showToast(error);
                }
            });
        }
    }

}
