package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's cache of the account's cloud meshes and their sub-devices. The mesh list is
 * kept in preferences; sub-devices are read from the mesh front and found by mesh id + mesh address in decimal, the
 * form of the ids in online reports (data point reports name the node id, the address in hex).
 */
public class BlueMeshCache {

    private static BlueMeshCache instance;
    private final SharedPreferences prefs;
    private final Map<String, BlueMeshBean> meshes = new HashMap<>();
    private final Map<String, BlueMeshSubDevBean> subDevs = new HashMap<>();

    public BlueMeshCache(Context context) {
        prefs = context.getSharedPreferences("mesh_storage", Context.MODE_PRIVATE);
    }

    public static synchronized BlueMeshCache getInstance() {
        if (instance == null) {
            instance = new BlueMeshCache(TuyaSmartSdk.getContext());
        }
        return instance;
    }

    /**
     * The meshes saved by the last updateMeshes; the two do not interleave, so a list read before a cloud update
     * cannot replace it.
     */
    public synchronized void loadLocalMeshes() {
        List<BlueMeshBean> list = new ArrayList<>();
        JSONArray saved = JSON.parseArray(prefs.getString("meshes", "[]"));
        for (int i = 0; i < saved.size(); i++) {
            JSONObject item = saved.getJSONObject(i);
            BlueMeshBean bean = new BlueMeshBean(item.getString("meshId"), item.getString("name"));
            bean.setLocalKey(item.getString("localKey"));
            list.add(bean);
        }
        setMeshes(list);
    }

    /** Replaces the meshes with the cloud's list of time t and saves it. */
    public synchronized void updateMeshes(List<BlueMeshBean> list, long t) {
        if (list == null) {
            return;
        }
        setMeshes(list);
        JSONArray saved = new JSONArray();
        for (BlueMeshBean bean : list) {
            JSONObject item = new JSONObject();
            item.put("meshId", bean.getMeshId());
            item.put("name", bean.getName());
            item.put("localKey", bean.getLocalKey());
            saved.add(item);
        }
        prefs.edit().putString("meshes", saved.toJSONString()).putLong("time", t).apply();
    }

    private synchronized void setMeshes(List<BlueMeshBean> list) {
        meshes.clear();
        subDevs.clear();
        for (BlueMeshBean bean : list) {
            meshes.put(bean.getMeshId(), bean);
            for (BlueMeshSubDevBean dev : TuyaBlueMesh.newBlueMeshInstance(bean.getMeshId()).getMeshSubDevList()) {
                subDevs.put(bean.getMeshId() + Integer.parseInt(dev.getNodeId(), 16), dev);
            }
        }
    }

    public synchronized BlueMeshBean getMesh(String meshId) {
        return meshes.get(meshId);
    }

    /** key = mesh id + mesh address in decimal. */
    public synchronized BlueMeshSubDevBean getSubDev(String key) {
        return subDevs.get(key);
    }

    public synchronized void updateDevDps(String devId, String dps) {
        for (BlueMeshSubDevBean dev : subDevs.values()) {
            if (dev.getDevId().equals(devId)) {
                dev.getDps().putAll(JSON.parseObject(dps));
            }
        }
    }

    public synchronized void updateSubDevDps(String meshId, String cid, String dps) {
        updateBatchDps(meshId, cid, JSON.parseObject(dps));
    }

    public synchronized void updateBatchDps(String meshId, String cid, Map<String, Object> dps) {
        BlueMeshSubDevBean dev = subDevs.get(meshId + Integer.parseInt(cid, 16));
        if (dev != null && dps != null) {
            dev.getDps().putAll(dps);
        }
    }
}
