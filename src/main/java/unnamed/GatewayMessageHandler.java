/*
 * Handles gateway messages for one device. release picks a sender by the protocol version pv and
 * hands this bundle to it. The callback methods turn cloud results into data-point reports:
 * onSuccess forwards the dps of a CloudControlBean2 result as JSON, and onResponse rebroadcasts
 * protocol 23 query data. devId and pv come from DataBundle.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.CloudControlBean2;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.PublishQueryBean2_1;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.security.device.mqtt.protocol.MsgProtocol;

public class GatewayMessageHandler
extends DataBundle
implements MsgProtocol.MsgProtocolCallback
{
    public GatewayMessageHandler(String type, String name, String in, byte[] out) {
        super(type,name,in,out);
    }
    @Override
    public void onFailure(String code, String message) {
    }
    @Override
    public void onSuccess(Object result) {
        if(result instanceof CloudControlBean2){
            // devId fills both id arguments, and the dps map is serialized to a JSON string first.
            DeviceReporter.onDpReceived(devId, devId, JSON.toJSONString(((CloudControlBean2) result).getDps()),true);
        }
    }
    @Override
    public void onResponse(int protocol, JSONObject json){
        switch(protocol){
            // Only protocol 23 is handled: the JSON is bound to PublishQueryBean2_1 and its data
            // is re-serialized before notifying, while other codes fall through silently.
            case 23:
                DeviceEventSender.dataRecieveNotify(JSON.toJSONString(JSON.toJavaObject(json, PublishQueryBean2_1.class).getData()));
                break;
        }
    }
    // Picks the message format by the cloud protocol version.
    @Override
    public void release(){
        GwWrapperBean deviceBean = TuyaSmartDevice.getInstance().getGw(devId);
        // Checks run from 2.2 down to 1.1 and the first match wins; a pv matching none is only
        // logged, with 1.1 given as the app's maximum.
        if (TuyaUtil.checkPvVersion(pv, 2.2f)) {
            L.d("GWMessage ggg", "pv_2_2");
            this.sendPv22();
        } else if (TuyaUtil.checkPvVersion(pv, 2.1f)) {
            L.d("GWMessage ggg", "pv_2_1");
            this.sendPv21(deviceBean);
        } else if (TuyaUtil.checkPvVersion(pv, 1.1f)) {
            this.sendPv11();
        } else {
            L.d("GWMessage ggg", "云协议版本：" + pv + " App最大支持：" + 1.1f);
        }
    }
    public final void sendPv21( GwWrapperBean gwBean) {
        // Intranet control is requested only when the gateway bean exists and reports it, so a
        // null bean from getGw means false.
        new IntranetSender(this, gwBean != null && gwBean.isIntranetControl()).parse(this);
    }
    public final void sendPv11() {
        new LegacySender(this).parse(this);
    }
    public final void sendPv22() {
        new PvV22Sender(this).parse(this);
    }
}
