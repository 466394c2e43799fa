/*
 * Routes cloud messages for a mesh gateway into device events. release() picks a parser by the
 * inherited protocol version pv. The parser's callbacks send data-point successes to
 * DeviceReporter and pass every other command, with its JSON, through dispatchCommand to
 * handleCommand. handleCommand maps commands 25, 29 and 30 to the online-status, raw and batch
 * handlers. Each handler reads the message's "data" field and posts an event tagged with the
 * inherited devId.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.bean.BlueMeshBatchReportBean;
import com.tuya.smart.android.device.bean.CloudControlBean2;
import com.tuya.smart.android.device.bean.CloudControlRawBean;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.security.device.mqtt.protocol.MsgProtocol;

import java.util.List;

public class BlueMeshMessage extends DataBundle {

  public final void handleOnlineStatus(JSONObject message) {

    // The pair's first list holds the offline ids and its second the online ids; the event call
    // takes them in the reverse order, online first.
    StringListPair statusEntity = message.getObject("data", StringListPair.class);
    List<String> offlineDevId = statusEntity.getFirst();
    List<String> onlineDevId = statusEntity.getSecond();
    DeviceEventSender.meshOnlineStatusUpdate(devId, onlineDevId, offlineDevId);
  }

  public final void handleRawReport(JSONObject message) {
    CloudControlRawBean device = message.getObject("data", CloudControlRawBean.class);
    // The raw field is Base64 text; its decoded bytes are logged as hex and forwarded unchanged.
    byte[] data = Base64.decodeBase64(device.getRaw().getBytes());
    L.d("BlueMeshMessage", HexUtil.bytesToHexString(data));
    DeviceEventSender.meshRawReport(devId, data);
  }

  public final void handleBatchReport(JSONObject message) {
    // The "data" array is serialized back to JSON text and reparsed, so each element becomes a
    // BlueMeshBatchReportBean.
    List<BlueMeshBatchReportBean> list = JSON.parseArray(message.getJSONArray("data").toJSONString(), BlueMeshBatchReportBean.class);
    DeviceEventSender.meshBatchDpUpdate(devId, list);
  }

  public final void handleCommand(int cmd, JSONObject message) {
    // Any other command code falls through the switch and is dropped without error.
    switch (cmd) {

      case 25:
        handleOnlineStatus(message);
        break;

      case 29:
        handleRawReport(message);
        break;
      case 30:
        handleBatchReport(message);
        break;
    }

  }

  /**
   * Static forwarder used by the anonymous callbacks in startV22Request and startV21Request.
   */
  public static void dispatchCommand(BlueMeshMessage model, int cmd, JSONObject message) {
    model.handleCommand(cmd, message);
  }


  public BlueMeshMessage(String secKey, String loKey, String devId, byte[] localKey) {
    super(secKey, loKey, devId, localKey);
  }

  @Override
  public void release() {
    // The superclass release runs first. The listener is then chosen by the protocol version in
    // pv; below 2.1 it only logs.
    super.release();
    if (TuyaUtil.checkPvVersion(pv, 2.2f)) {
      startV22Request();
    } else if (TuyaUtil.checkPvVersion(pv, 2.1f)) {
      startV21Request();
    } else {
      L.d("BlueMeshMessage", "云协议版本：" + pv + " App最大支持：" + 2.1f);
    }
  }


  public final void startV22Request() {
    new PvV22Sender(this).parse(new MsgProtocol.MsgProtocolCallback() {
      @Override
      public void onSuccess(Object message) {
        // The cast assumes the parser hands over a CloudControlBean2 on success; devId is passed
        // as both device ids, and the dps map is sent as JSON text.
        CloudControlBean2 cloudControlBean = (CloudControlBean2) message;
        DeviceReporter.onDpReceived(devId, devId, JSON.toJSONString(cloudControlBean.getDps()), true);
      }

      @Override
      public void onResponse(int command, JSONObject response) {
        dispatchCommand(BlueMeshMessage.this, command, response);
      }

      @Override
      public void onFailure(String code, String error) {

      }
    });
  }

  public final void startV21Request() {
    new IntranetSender(this, false).parse(new MsgProtocol.MsgProtocolCallback() {
      @Override
      public void onSuccess(Object message) {
        // Unlike the 2.2 path, the bean's own cid, devId and ctype are forwarded, together with
        // the dps as JSON text.
        CloudControlBean2 cloudControlBean = (CloudControlBean2) message;
        L.d("BlueMeshMessage", JSON.toJSONString(cloudControlBean));
        DeviceReporter.notifyMeshDpUpdate(devId, cloudControlBean.getCid(), cloudControlBean.getDevId(), cloudControlBean.getCtype(), JSON.toJSONString(cloudControlBean.getDps()));
      }

      @Override
      public void onResponse(int command, JSONObject response) {
        dispatchCommand(BlueMeshMessage.this, command, response);
      }

      @Override
      public void onFailure(String code, String error) {

      }

    });
  }
}
