/*
 * Keeps the cloud group list as one fastjson string under the key "groups" in the private
 * preferences file "group_storage". setGroupList replaces the whole string, and getGroupList
 * parses it back into new GroupBean objects.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/** The cloud's group list as last loaded, kept in preferences like LocalGwStore. */
public class LocalGroupStore {

    public static LocalGroupStore instance;
    public final SharedPreferences prefs;

    public LocalGroupStore(Context context) {
        prefs = context.getSharedPreferences("group_storage", Context.MODE_PRIVATE);
    }

    /**
     * The first call needs the SDK's context to be available.
     */
    public static synchronized LocalGroupStore getInstance() {
        if (instance == null) {
            instance = new LocalGroupStore(TuyaSmartSdk.getContext());
        }
        return instance;
    }

    public List<GroupBean> getGroupList() {
        String json = prefs.getString("groups", null);
        // Gives an empty list when nothing has been saved yet.
        return json == null ? new ArrayList<GroupBean>() : JSON.parseArray(json, GroupBean.class);
    }

    public void setGroupList(List<GroupBean> groups) {
        prefs.edit().putString("groups", JSON.toJSONString(groups)).apply();
    }
}
