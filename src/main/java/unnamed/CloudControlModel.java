/*
 * Builds device control messages and publishes them through the MqttModel singleton, choosing the
 * wire format by protocol version. control and dispatchByVersion test the version against 2.2,
 * then 2.1, and control goes on to 2.0 and 1.1. The 2.2 path sends signed binary built from an
 * encrypted payload and a SandO, and 2.1 sends one text string of key, signature and encrypted
 * text. The 2.0 path sends a signed PublishBean as JSON, and 1.1 sends signed plain JSON bytes.
 * Each failing step reports a code to the callback, if one was given, and stops; publishCloud uses
 * the devId field and the gateway entry found for it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.CloudControlBean;
import com.tuya.smart.android.device.bean.CloudControlRawBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.PublishBean;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.device.bean.SubDevGetDpBean;
import com.tuya.smart.android.device.model.ICloudControlModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.util.TimeStampManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudControlModel extends BaseModel implements ICloudControlModel {

  /** The device publishCloud sends to; null for a model made without one. */
  public final String devId;

  /**
   * Version 1.1 path: the control JSON goes out unencrypted, signed with lk, as command type 5.
   */
  public final void controlJsonV11(String devId, JSONObject control, String secKey, String lk, SandO sandO, IControlCallback callback) {
    sendJsonSignedControl(devId, control, secKey, lk, sandO, 5, callback);
  }

  public final void sendMqttMessage(String devId, String message, IControlCallback callback) {
    MqttModel mqtt = MqttModel.getInstance();
    mqtt.sendMessage(devId, message, callback);
  }

  /**
   * 2.2 messages reuse one SandO per devId from SandOCache, created and cached on first use, and
   * SAdd is called on it before every send. If neither version check passes, only the callback
   * hears of it, with code 13005; with no callback nothing happens.
   */
  public void dispatchByVersion(String devId, String pv, String secKey, Object dps, int ctype, IControlCallback callback) {
    if (TuyaUtil.checkPvVersion(pv, 2.2f)) {
      SandO sandO = SandOCache.getInstance().getSandO(devId);
      if (sandO == null) {
        sandO = new SandO();
        SandOCache.getInstance().putSandO(devId,sandO);
      }
      sandO.SAdd();
      sendSignedControlV22(devId, dps, pv, secKey, sandO, ctype, callback);
    } else if (TuyaUtil.checkPvVersion(pv, 2.1f)) {
      sendEncodedControl(devId, dps, pv, secKey, ctype, callback);
    } else if (callback != null) {
      callback.onError("13005", "协议不支持");
    }
  }

  public void controlBlueMesh(String gwId, String meshId, String sk, String pcc, String cid, int ctype, Map<String, Object> dps, IControlCallback callback) {
    L.d("CloudControlModel", "controlBlueMesh");
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("cid", cid);
    jsonObject.put("ctype", ctype);
    // pcc is left out of the JSON when it is null or empty.
    if (!TextUtils.isEmpty(pcc)) {
      jsonObject.put("pcc", pcc);
    }
    jsonObject.put("dps", dps);
    // gwId, meshId and sk fill dispatchByVersion's devId, pv and secKey slots, so meshId decides
    // the version branch.
    dispatchByVersion(gwId, meshId, sk, jsonObject, 5, callback);
  }


  public void queryDpStatus(String meshId, String sk, String secKey, String cid, List<Integer> dps, IControlCallback callback) {
    SubDevGetDpBean dpRequestBean = new SubDevGetDpBean();
    dpRequestBean.setDpId(dps);
    dpRequestBean.setDevId(cid);
    // Command type 24, with a bean naming the sub-device cid and the dp ids to read.
    dispatchByVersion(meshId, sk, secKey, dpRequestBean, 24, callback);
  }


  /**
   * 发布控制
   *
   * @param devId
   * @param lk
   * @param ek
   * @param dps
   * @param callback
   */
  public void sendPublishControl(String devId, String subDevId, String lk, String ek, Map<String, Object> dps, IControlCallback callback) {

    // The sub-device goes in the bean's devId and the gateway devId in gwId; WriteMapNullValue
    // keeps dps entries whose value is null in the JSON.
    CloudControlBean controlBean = new CloudControlBean();
    controlBean.setDevId(subDevId);
    controlBean.setGwId(devId);
    controlBean.setDps(dps);
    PublishBean publishBean = PayloadEncoder.createPublishBean(devId, TimeStampManager.instance().getCurrentTimeStamp(), lk, 5, JSON.toJSONString(controlBean, SerializerFeature.WriteMapNullValue));

    PayloadEncoder.encryptPublishBean(publishBean, ek);

    // The signature is taken after encryptPublishBean has run on the bean, so it is computed over
    // the bean as it stands at that point.
    publishBean.setSign(ControlSigner.signPublishBean(publishBean, ek));
    sendPublishBean(devId, publishBean, callback);
  }


  /**
   * publish message:
   * 发布消息
   *
   * @param msg
   * @param callback
   */
  public final void sendPublishBean(String devId, Object msg, IControlCallback callback) {
    // The message object is sent as its fastjson text through MqttModel.sendMessage.
    sendMqttMessage(devId, JSON.toJSONString(msg), callback);
  }

  /**
   * control:
   * 数据控制
   *
   * @param devId
   * @param secKey
   * @param lk
   */
  @Override
  public void control(String devId, String secKey, String lk, Map<String, Object> controlMap, final SandO sandO, IControlCallback callback) {
    // The JSON carries devId and the dps map. The branch is chosen by testing the secKey argument,
    // which publishCloud fills with the gateway's protocol version, against 2.2, 2.1, 2.0 and 1.1
    // in turn. A value that passes none of the checks sends nothing and leaves the callback
    // uncalled.
    JSONObject control = new JSONObject();
    control.put("devId", devId);
    control.put("dps", controlMap);
    if (TuyaUtil.checkPvVersion(secKey, 2.2f)) {
      controlJsonV22(devId, control, secKey, lk, sandO, callback);
    } else if (TuyaUtil.checkPvVersion(secKey, 2.1f)) {
      controlJsonV21(devId, control, secKey, lk, callback);
    } else if (TuyaUtil.checkPvVersion(secKey, 2.0f)) {
      sendPublishControl(devId, devId, secKey, lk, controlMap, callback);
    } else if (TuyaUtil.checkPvVersion(secKey, 1.1f)) {
      controlJsonV11(devId, control, secKey, lk, sandO, callback);
    }
  }


  public final void controlJsonV21(String devId, JSONObject control, String lk, String ek, IControlCallback callback) {
    sendEncodedControl(devId, control, lk, ek, 5, callback);
  }

  public final void controlJsonV22(String devId, JSONObject control, String secKey, String ek, SandO raw, IControlCallback callback) {
    sendSignedControlV22(devId, control, secKey, ek, raw, 5, callback);


  }

  // sends the dps with command type 22
  public void controlWithDpsV22(String meshId, Map<String, Object> dps, String csk, String lk, IControlCallback callback) {
    sendEncodedControl(meshId, dps, csk, lk, 22, callback);
  }

  /******************************************blue mesh **********************************************/

  public void controlBlueMeshRaw(String meshId, String csk, String lk, byte[] raw, IControlCallback callback) {
    L.d("CloudControlModel", "controlBlueMesh");
    // The raw bytes are Base64-encoded into the bean's raw text and sent as command type 28.
    CloudControlRawBean cloudControlRawBean = new CloudControlRawBean();
    cloudControlRawBean.setRaw(new String(Base64.encodeBase64(raw)));
    L.d("CloudControlModel", cloudControlRawBean.getRaw());
    dispatchByVersion(meshId, csk, lk, cloudControlRawBean, 28, callback);
  }

  @Override
  public void remove(String devId) {
    // Unsubscribes MqttModel from the device; the array overload does the same for several ids at
    // once.
    MqttModel mqtt = MqttModel.getInstance();
    mqtt.unsubscribeDevice(devId);
  }

  @Override
  public void remove(String[] devId) {
    MqttModel mqtt = MqttModel.getInstance();
    mqtt.unsubscribeDevices(devId);
  }

  @Override
  public void onDestroy() {
  }

  public CloudControlModel(Context context) {
    this(context, null);
  }

  public CloudControlModel(Context context, String tag) {
    super(context);
    devId = tag;
  }

  /** Sends dps to devId with the protocol version and local key of its gateway entry. */
  public void publishCloud(LinkedHashMap<String, Object> dps, SandO sandO, IControlCallback callback) {
    GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(devId);
    if (gw == null) {
      if (callback != null) callback.onError("11002", "device is removed");
      return;
    }
    // The gateway's protocol version goes into control's secKey position, and its local key into
    // lk.
    control(devId, gw.getGwBean().getPv(), gw.getGwBean().getLocalKey(), dps, sandO, callback);
  }

  public final void sendEncodedControl(String devId, Object content, String secKey, String lk, int type, IControlCallback callback) {
    // The text payload is built from the TimeStampManager time, the command type and the content,
    // then encrypted with lk.
    String aesControl = PayloadEncoder.encryptText(PayloadEncoder.buildTextPayload(TimeStampManager.instance().getCurrentTimeStamp(),
        type, content), lk);
    // isEmpty catches both a null and an empty result, reported as 11003.
    if (TextUtils.isEmpty(aesControl)) {
      if (callback != null) callback.onError("11003", "aesBytes==null");
      return;
    }
    String sign = ControlSigner.signText(secKey, aesControl, lk);
    if (sign == null) {
      if (callback != null) callback.onError("11004", "sign==null");
      return;
    }
    // The sent text is the plain secKey, then the signature, then the encrypted text, joined with
    // no separator.
    String realControl = secKey + sign + aesControl;
    sendMqttMessage(devId, realControl, callback);
  }


  public final void sendSignedControlV22(String devId, Object dps, String secKey, String lk, SandO sandO, int cmdType, IControlCallback callback) {
    byte[] aesBytes = PayloadEncoder.encryptBytes(PayloadEncoder.buildPayload(TimeStampManager.instance().getCurrentTimeStamp(),
        cmdType, dps), lk);

    if (aesBytes == null) {
      L.e("CloudControlModel", "control2_2 bytes == null");
      if (callback != null) callback.onError("11003", "aesBytes==null");
      return;
    }
    // signBytes receives sandO and the encrypted bytes, and no key.
    byte[] sign = ControlSigner.signBytes(sandO, aesBytes);
    if (sign == null) {
      L.e("CloudControlModel", "control2_2 sign == null");
      if (callback != null) callback.onError("11004", "sign==null");
      return;
    }
    // Byte layout: secKey in the platform default charset, the signature, the ints from
    // sandO.getS() and getO(), then the encrypted payload. sandO is dereferenced here, so it must
    // be non-null.
    byte[] realControlBytes = ByteUtils.concat(secKey.getBytes(), sign, ByteUtils.intToBytes(sandO.getS()),
        ByteUtils.intToBytes(sandO.getO()), aesBytes);
    sendBytes(devId, realControlBytes, callback);

    System.currentTimeMillis();

  }

  /**
   * Byte messages go through MqttModel.publish2; text messages go through sendMessage.
   */
  public final void sendBytes(String devId, byte[] data, IControlCallback callback) {
    MqttModel mqtt = MqttModel.getInstance();
    mqtt.publish2(devId, data, callback);
  }

  public final void sendJsonSignedControl(String devId, Object controlData, String secKey, String lk, SandO sandO, int type, IControlCallback callback) {
    // Same byte layout as sendSignedControlV22, but the payload is plain JSON bytes and
    // signBytesWithKey also receives lk.
    byte[] dataBytes = JSON.toJSONBytes(PayloadEncoder.buildPayload(TimeStampManager.instance().getCurrentTimeStamp(), type, controlData));
    if (dataBytes == null) {
      L.e("CloudControlModel", "control bytes == null");
      // Error codes on this path are text, dp error and sign_error, not the numeric codes used by
      // the other senders.
      if (callback != null) callback.onError("dp error", "dataBytes==null");
      return;
    }
    byte[] sign = ControlSigner.signBytesWithKey(sandO, dataBytes, lk);
    if (sign == null) {
      L.e("CloudControlModel", "control sign == null");
      if (callback != null) callback.onError("sign_error", "sgin==null");
      return;
    }
    byte[] realControlBytes = ByteUtils.concat(secKey.getBytes(), sign, ByteUtils.intToBytes(sandO.getS()),
        ByteUtils.intToBytes(sandO.getO()), dataBytes);

    sendBytes(devId, realControlBytes, callback);
  }
}
