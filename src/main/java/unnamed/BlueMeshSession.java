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

    public static int wifiDeviceCount = 0;

    /**
     * Merges the sub-device list into the known devices and returns changedDevices, the same array
     * that was passed in. Only online Bluetooth-only devices with data point "1" are taken.
     * Devices with both Wi-Fi and Bluetooth are counted as gateways.
     */
    public static SparseArray<MeshDevice> syncDevices(SparseArray<MeshDevice> changedDevices) {
        //获取子设备列表
        wifiDeviceCount = 0;
        List<BlueMeshSubDevBean> subList = MeshContext.meshManager.getMeshSubDevList();
        Log.i("neu_data", JSON.toJSONString(subList));
        if (subList != null && subList.size() > 0) {
            for (BlueMeshSubDevBean subDevBean : subList) {
                if (subDevBean.getModuleMap().getBluetooth() != null && subDevBean.getModuleMap().getWifi() == null) {
                    if (subDevBean.getModuleMap().getBluetooth().getIsOnline()) {
                        // The node id is hex, so "1A" becomes address 26.
                        Integer address = Integer.parseInt(subDevBean.getNodeId(), 16);
                        Map<String, Object> state = subDevBean.getDps();
                        if (state != null && state.containsKey("1")) {
                            // Data point "1" must be a Boolean and "3" an Integer, or the casts
                            // throw. A device that is off gets level 0.
                            Boolean powerOn = (Boolean) subDevBean.getDps().get("1");
                            int brightness = 0;
                            if (powerOn) {
                                brightness = (int) subDevBean.getDps().get("3");
                            }
                            MeshDevice device = MeshContext.devices.get(address);
                            // A known device is updated in place and put into the changed set.
                            if (device != null) {
                                device.connectionStatus = powerOn ? ConnectionStatus.ON : ConnectionStatus.OFF;
                                device.level = brightness;
                                device.name = subDevBean.getName();
                                device.devId = subDevBean.getDevId();
                                device.refresh();
                                changedDevices.put(device.address, device);
                            } else {
                                // 新增设备
                                device = new MeshDevice();
                                device.connectionStatus = powerOn ? ConnectionStatus.ON : ConnectionStatus.OFF;
                                device.level = brightness;
                                device.subDevices = new SparseArray<>();
                                device.productKey = BlueMeshUtils.keyToCode(subDevBean.getProductId());
                                device.meshStatus = new MeshStatus();
                                device.name = subDevBean.getName();
                                device.productId = subDevBean.getProductId();
                                device.devId = subDevBean.getDevId();
                                device.address = address;
                                device.refresh();
                                // 插入到数据库中
                                MeshContext.getDatabase().insertDevice(
                                        device.name,
                                        Integer.toString(device.address),
                                        "",
                                        "",
                                        0,
                                        0,
                                        0,
                                        0,
                                        0,
                                        Integer.toString(device.productKey),
                                        "",
                                        device.level,
                                        "0.0",
                                        "",
                                        "",
                                        device.devId,
                                        device.productId
                                );

                                // A new device goes into the database first, then into both the
                                // known devices and the changed set.
                                MeshContext.devices.append(device.address, device);
                                changedDevices.append(device.address, device);
                            }
                        }
                    }
                } else if (subDevBean.getModuleMap().getWifi() != null && subDevBean.getModuleMap().getBluetooth() != null) {
                    // wifi
                    Boolean wifiOnline = subDevBean.getModuleMap().getWifi().getIsOnline();
                    if (wifiOnline) {
                        wifiDeviceCount++;
                    }
                }
            }

            // update offline if no wifi gateway
            if (wifiDeviceCount <= 0) {
                markOffline(changedDevices);
            }
        }

        return changedDevices;
    }

    public static void markOffline(SparseArray<MeshDevice> devices) {
        // A null array is ignored.
        if (devices == null) return;
        for (int i = 0; i < devices.size(); i++) {
            MeshDevice device = devices.valueAt(i);
            device.connectionStatus = ConnectionStatus.OFFLINE;
            device.refresh();
        }
    }

    public static void requestSubDevList() {
        // Does nothing without a mesh manager or on an unsupported brand.
        if (MeshContext.meshManager == null) return;
        if (BlueMeshUtils.isSupportedBrand()) {
            // The success list is ignored here. Errors are only shown as a toast.
            MeshContext.meshManager.getSubDevList(new IBlueMeshGetSubDevListCallback() {
                @Override
                public void onSuccess(ArrayList<BlueMeshSubDevBean> subDevBeans) {
                }

                @Override
                public void onError(String code, String error) {
                    BlueMeshUtils.showToast(error);
                }
            });
        }
    }

}
