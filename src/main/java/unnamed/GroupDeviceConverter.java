/*
 * Builds a group-device bean from a response entry by fetching the locally known device for its id
 * and copying over the checked flag and product id.
 */
package unnamed;

import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

public class GroupDeviceConverter {
    public static GroupDeviceBean toGroupDevice(GroupDeviceRespBean respBean) {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(respBean.getDevId());
        // A device id not known locally yields null, so callers must skip that entry.
        if (deviceBean == null) {
            return null;
        }
        GroupDeviceBean groupDeviceBean = new GroupDeviceBean();
        groupDeviceBean.setDeviceBean(deviceBean);
        groupDeviceBean.setChecked(respBean.isChecked());
        groupDeviceBean.setProductId(respBean.getProductId());
        return groupDeviceBean;
    }
}
