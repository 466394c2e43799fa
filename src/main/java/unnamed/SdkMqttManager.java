package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.device.model.IMqttManager;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.TuyaSmartUserManager;

/**
 * MQTT credentials when the app runs on the SDK's app key: user name "APPID_SID", password from the app secret and
 * the session; empty while either is missing, which keeps the link down.
 */
public class SdkMqttManager implements IMqttManager {

    @Override
    public String getUsername() {
        String sid = TuyaSmartUserManager.getInstance().getSession();
        // Empty string, not null, when the app id or session is missing. Otherwise the format is
        // appId + "_" + session.
        return TextUtils.isEmpty(TuyaSmartNetWork.mAppId) || sid == null ? "" : TuyaSmartNetWork.mAppId + "_" + sid;
    }

    @Override
    public String getPassword() {
        return AppMqttManager.password();
    }

    @Override
    public String getUserTopic() {
        return AppMqttManager.userTopic();
    }
}
