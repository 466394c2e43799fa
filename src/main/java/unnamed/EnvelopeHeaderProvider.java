package unnamed;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header fields of an analytics report: the device model and Android version.
 */
public class EnvelopeHeaderProvider {
    /**
     * One shared provider; it holds no state, since the header is built afresh per call.
     */
    private static final EnvelopeHeaderProvider instance = new EnvelopeHeaderProvider();

    public static EnvelopeHeaderProvider getInstance() {
        return instance;
    }

    /** A new object on each call, so callers may add to it. */
    public JSONObject getHeader() {
        JSONObject header = new JSONObject();
        try {
            // Build values are read on every call, so each report carries the current ones.
            header.put("device_model", Build.MODEL);
            header.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number
        }
        return header;
    }
}
