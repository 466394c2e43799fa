/*
 * Implements IControlModel for LAN devices. Each method builds a JSON body for one command and
 * posts it with HardwareEventSender.control, together with a ControlTarget and the callback. The
 * target carries the frame type and, where one applies, the gateway id. Only control passes a
 * local key and SandO. configAp has no target gateway, and queryDp uses the device id as its
 * target.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.event.HardwareEventSender;
import com.tuya.smart.android.hardware.intranet.bean.ActiveBean;
import com.tuya.smart.android.hardware.intranet.bean.ControlBean;
import com.tuya.smart.android.hardware.intranet.bean.DpQueryBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.hardware.model.IControlModel;
import com.tuya.smart.android.hardware.model.ITransferModel;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import java.util.Arrays;
import java.util.Map;

/** LAN control: each command goes as a ControlTarget over the bus to the transfer model, which answers the callback. */
public class LanControlModel implements IControlModel {

    public final ITransferModel transferModel;

    public LanControlModel(ITransferModel transferModel) {
        this.transferModel = transferModel;
    }

    @Override
    public void active(String gwId, String pk, String[] devIds, IControlCallback callback) {
        JSONObject body = new JSONObject();
        body.put("gwId", gwId);
        body.put("pk", pk);
        // devIds becomes a list so the body holds a JSON array. A null devIds makes Arrays.asList
        // throw.
        body.put("devIds", Arrays.asList(devIds));
        HardwareEventSender.control(new ControlTarget(FrameTypeEnum.ACTIVE, gwId, null, body.toJSONString(), null),
                callback);
    }

    @Override
    public void configAp(String url, String token, String token1, IControlCallback callback) {
        ActiveBean bean = new ActiveBean();
        bean.setHttpUrl(url);
        bean.setToken(token);
        // token1 is sent in the bean's uid field.
        bean.setUid(token1);
        HardwareEventSender.control(new ControlTarget(FrameTypeEnum.AP_CONFIG, null, null, JSON.toJSONString(bean),
                null), callback);
    }

    @Override
    public void control(String gwId, String localKey, Map<String, Object> dps, SandO sandO, IControlCallback callback) {
        ControlBean bean = new ControlBean();
        bean.setDevId(gwId);
        bean.setDps(dps);
        // Each control body is stamped with the current timestamp from TimeStampManager and the
        // user's session as uid. The device id in the body is the gateway id.
        bean.setT(TimeStampManager.instance().getCurrentTimeStamp());
        bean.setUid(TuyaSmartUserManager.getInstance().getSession());
        HardwareEventSender.control(new ControlTarget(FrameTypeEnum.CONTROL, gwId, localKey, JSON.toJSONString(bean),
                sandO), callback);
    }

    @Override
    public void queryDp(String devId, IControlCallback callback) {
        DpQueryBean bean = new DpQueryBean();
        // gwId and devId are both set to devId, the same id used as the target below.
        bean.setGwId(devId);
        bean.setDevId(devId);
        HardwareEventSender.control(new ControlTarget(FrameTypeEnum.DP_QUERY, devId, null, JSON.toJSONString(bean),
                null), callback);
    }
}
