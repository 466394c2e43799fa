/*
 * Caches a list of gateway device responses as a single JSON string under the key "gw_dev" in the
 * "gw_storage" preferences file, reached through one lazily created instance built from the SDK
 * context. updateDevice and resetDevices both go through mergeDevices. It loads the cached list
 * and stamps each incoming item with the given time. It then replaces a cached entry with the same
 * gateway id only when that entry is older, or appends the item when the id is new. When anything
 * changed, the caller's list is overwritten with the merged result and the result is saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.GwDevResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalGwStore {

    public SharedPreferences prefs;
    public static LocalGwStore instance;

    public LocalGwStore(Context context) {
        prefs = context.getSharedPreferences("gw_storage", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LocalGwStore getInstance() {
        if (instance == null) {
            instance = new LocalGwStore(TuyaSmartSdk.getContext());
        }
        return instance;
    }


    /**
     * Overwrites the whole stored list; apply() writes to disk asynchronously.
     */
    public final void saveDevices(List<GwDevResp> devices) {
        prefs.edit().putString("gw_dev", JSON.toJSONString(devices)).apply();
    }

    public boolean updateDevice(GwDevResp response, long updateCacheTime) {
        List<GwDevResp> updateList = new ArrayList<>();
        updateList.add(response);
        // Runs without reset, so cached entries for other gateway ids are kept.
        return mergeDevices(updateList, updateCacheTime, false);
    }

    /**
     * Example: cache holds A and B, both stamped 5, and flush is [A] with time 10. A is replaced
     * because 5 < 10, and B is removed because 5 < 10, so flush ends as [A].
     */
    public boolean resetDevices(List<GwDevResp> flush, long updateCacheTime) {
        return mergeDevices(flush, updateCacheTime, true);
    }

    public boolean mergeDevices(List<GwDevResp> flush, long updateCacheTime, boolean resetGwDevs) {
        boolean changeData = false;
        ArrayList<String> logs = new ArrayList<>();
        // Holding the lock on this instance keeps load, merge and save from interleaving between
        // callers of the same store.
        synchronized (this) {
            List<GwDevResp> cacheDevs = loadDevices();
            for (GwDevResp gwDevResp : flush) {
                // Mutates the caller's objects, so they carry this time into the cache.
                gwDevResp.setUpdateCacheTime(updateCacheTime);
                boolean replace = false;
                for (int i = 0, size = cacheDevs.size(); i < size; i++) {
                    GwDevResp dev = cacheDevs.get(i);
                    if (dev.getGwId().equals(gwDevResp.getGwId())) {
                        // Strictly older only: an equal time keeps the cached copy, and no change
                        // is recorded.
                        if (dev.getUpdateCacheTime() < gwDevResp.getUpdateCacheTime()) {
                            //替换
                            cacheDevs.set(i, gwDevResp);
                            logs.add("devId: " + gwDevResp.getGwId() + " online: " + gwDevResp.getIsOnline());
                            replace = changeData = true;
                            break;
                        }
                        // The id was found but is not newer, so the item must not be appended
                        // either.
                        replace = true;
                        break;
                    }
                }
                // No entry with this id is cached yet, so the item is appended.
                if (!replace) {
                    logs.add("devId: " + gwDevResp.getGwId() + " online: " + gwDevResp.getIsOnline());
                    //添加
                    cacheDevs.add(gwDevResp);
                    changeData = true;
                }
            }

            // The flushed items now carry updateCacheTime, so this drops only cached entries that
            // the flush did not refresh.
            if (resetGwDevs) {
                for (Iterator<GwDevResp> iter = cacheDevs.iterator(); iter.hasNext(); ) {
                    GwDevResp dev = iter.next();
                    if (dev.getUpdateCacheTime() < updateCacheTime) {
                        iter.remove();
                        changeData = true;
                    }
                }
            }

            if (changeData) {
                // 如果缓存数据发生变化，同步数据给用户。
                flush.clear();
                flush.addAll(cacheDevs);
                saveDevices(cacheDevs);
            }
        }
        L.d("GWStorage", "changeData: " + changeData + " updateCacheTime: " + updateCacheTime + "resetGwDevs: " + resetGwDevs);
        for (String log : logs) {
            L.d("GWStorage", log);
        }
        return changeData;
    }


    public List<GwDevResp> loadDevices() {
        List<GwDevResp> result = new ArrayList<>();
        // With no stored string, the empty list created above is returned.
        String gwDev = prefs.getString("gw_dev", null);
        if (gwDev != null) {
            result = JSON.parseArray(gwDev, GwDevResp.class);
        }
        return result;
    }

    public void clearDevices() {
        // Once the key is removed, the next loadDevices call returns an empty list.
        prefs.edit().remove("gw_dev").apply();
    }

}
