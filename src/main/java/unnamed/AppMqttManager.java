package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.device.model.IMqttManager;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.TuyaSmartUserManager;

/**
 * MQTT credentials of the app's own account: user name the session id, password 16 hex characters of the MD5 of
 * the app secret and the session; empty while either is missing, which keeps the link down.
 */
public class AppMqttManager implements IMqttManager {

    @Override
    public String getUsername() {
        String sid = TuyaSmartUserManager.getInstance().getSession();
        // Empty exactly when the password is, so both credentials are absent together.
        return TextUtils.isEmpty(password()) ? "" : sid;
    }

    @Override
    public String getPassword() {
        return password();
    }

    @Override
    public String getUserTopic() {
        return userTopic();
    }

    static String password() {
        String sid = TuyaSmartUserManager.getInstance().getSession();
        if (TextUtils.isEmpty(TuyaSmartNetWork.mAppSecret) || sid == null) {
            return "";
        }
        // Characters 8 to 23, the middle 16 of the 32 hex digits.
        return ControlSigner.md5Hex(TuyaSmartNetWork.mAppSecret + sid).substring(8, 24);
    }

    /** The account's own topic, beside the device topics smart/mb/in/ID. */
    static String userTopic() {
        // Built from the current session on each call, so it follows a new sign-in.
        return "smart/mb/user/" + TuyaSmartUserManager.getInstance().getSession();
    }
}
