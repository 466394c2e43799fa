/*
 * Wraps an IConfig built from a MultiEZConfigBuilder and sits between that config and the caller's
 * connect listener. Every listener event is forwarded when a caller listener exists. The builder's
 * timeout is set on the base class. Success and cancel clear the timeout tip, while a Wi-Fi error
 * cancels the wrapped config.
 */
package unnamed;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.sdk.builder.MultiEZConfigBuilder;

public class MultiEzConfig extends ConfigTimeoutBase implements IConfig,
    IConnectListener {


  public IConfig config;
  public IConnectListener connectListener;


  public MultiEzConfig(final MultiEZConfigBuilder builder) {
    setTimeOut(builder.getTimeOut());
    // The caller's listener is read before the builder gets this object as its listener, so
    // connectListener holds the caller's listener and not this wrapper.
    this.connectListener = builder.getConnectListener();
    this.config = builder.setConnectListener(this).build();
  }


  @Deprecated
  public void startConfig() {
    this.config.start();
  }

  @Deprecated
  public void cancelConfig() {
    config.cancel();
  }


  @Override
  public void cancel() {
    super.cancelTimeOutTip();
    cancelConfig();
  }

  @Override
  public void onActiveError(String errorCode, String errorMsg) {
    super.onActiveError(errorCode, errorMsg);
    if (connectListener != null) {
      connectListener.onActiveError(errorCode, errorMsg);
    }
  }

  @Override
  public void onActiveSuccess(GwDevResp devResp) {
    super.cancelTimeOutTip();
    if (connectListener != null) {
      connectListener.onActiveSuccess(devResp);
    }
  }

  @Override
  public void onConfigEnd() {
    if (connectListener != null) {
      connectListener.onConfigEnd();
    }
  }

  @Override
  public void onConfigStart() {
    if (connectListener != null) {
      connectListener.onConfigStart();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.config.onDestroy();
  }

  @Override
  public void onDeviceBindSuccess(GwDevResp devResp) {
    if (connectListener != null) {
      connectListener.onDeviceBindSuccess(devResp);
    }
  }

  @Override
  public void onDeviceFind(String deviceId) {
    if (connectListener != null) {
      connectListener.onDeviceFind(deviceId);
    }
  }

  @Override
  public void onWifiError(String macCode) {
    // The caller is told first, then the wrapped config is cancelled; cancelTimeOutTip is not
    // called on this path.
    if (connectListener != null) {
      connectListener.onWifiError(macCode);
    }
    this.config.cancel();
  }

  @Override
  public void start() {

    // The base class start runs before the wrapped config starts.
    super.start();
    startConfig();
  }


}
