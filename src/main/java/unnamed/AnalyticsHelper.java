/*
 * Reads and writes the signed-in user's settings as strings in the private "user" preference file.
 * All methods are static and use the Context held in a static field that only the constructor
 * sets, so an instance has to be created before any of them is called, or prefs fails on the null
 * context. Writes use apply, so they reach disk in the background. The getters return an empty
 * string when nothing is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's settings in the "user" preference file (the account is what
 * AppUtils.getAccount() reads).
 */
public class AnalyticsHelper {
    private static final String USER = "user";
    public static Context context;

    public AnalyticsHelper(Context context) {
        AnalyticsHelper.context = context;
    }

    private static SharedPreferences prefs(String file) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // apply updates the in-memory values at once, so a getter called right after sees the new
        // value even before the write to disk finishes.
        prefs(USER).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String file, String key) {
        // Unlike the setters, this can read any preference file. A missing key reads as false.
        return prefs(file).getBoolean(key, false);
    }

    public static void setAccount(String account) {
        put("account", account);
    }

    public static void setCountryCode(String countryCode) {
        put("country_code", countryCode);
    }

    public static String getUserCountry() {
        return prefs(USER).getString("country_code", "");
    }

    public static void setCountryName(String countryName) {
        put("country_name", countryName);
    }

    public static void setPassword(String password) {
        put("password", password);
    }

    public static void setUserId(String userId) {
        put("user_id", userId);
    }

    public static void setLanguage(String language) {
        put("language", language);
    }

    public static void saveNetworkName(String name) {
        put("network_name", name);
    }

    public static String getSavedNetworkName() {
        return prefs(USER).getString("network_name", "");
    }
}
