/*
 * Stores the list of mesh beans as one JSON array string in SharedPreferences, and reads it back.
 * Every change loads the whole list, edits it and writes it all back with apply(), which returns
 * before the disk write finishes. Beans are matched by meshId. The instance is a lazily created
 * singleton tied to the SDK context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;
import java.util.List;

public class MeshBeanStorage {
    public SharedPreferences sharedPreferences;

    public static MeshBeanStorage instance;

    /**
     * Static, and extended with the session in the constructor. The key therefore reflects the
     * session at the time the singleton is first built.
     */
    public static String storageKey = "bule_mesh";

    public MeshBeanStorage(Context context) {
        sharedPreferences = context.getSharedPreferences("bule_mesh_storage", Context.MODE_MULTI_PROCESS);
        // Runs once per construction. getInstance builds only one instance, so the suffix is added
        // once.
        storageKey += TuyaSmartUserManager.getInstance().getSession();
    }

    /**
     * synchronized ensures that concurrent first calls still create a single instance.
     */
    public static synchronized MeshBeanStorage getInstance() {
        if (instance == null) {
            instance = new MeshBeanStorage(TuyaSmartSdk.getContext());
        }
        return instance;
    }


    public void saveBean(BlueMeshBean bean) {
        if (bean == null) return;
        List<BlueMeshBean> beans = loadBeans();
        boolean find = false;
        int size = beans.size();
        for (int i = 0; i < size; i++) {
            BlueMeshBean beanTemp = beans.get(i);
            // No break, so every entry with the same meshId is replaced. Without a match, the bean
            // is appended.
            if (TextUtils.equals(beanTemp.getMeshId(), bean.getMeshId())) {
                find = true;
                beans.set(i, bean);
            }
        }
        if (!find) {
            beans.add(bean);
        }
        saveBeans(beans);
    }

    public void removeBean(String meshId) {
        List<BlueMeshBean> beans = loadBeans();
        boolean find = false;
        int size = beans.size();
        for (int i = 0; i < size; i++) {
            BlueMeshBean beanTemp = beans.get(i);
            if (TextUtils.equals(beanTemp.getMeshId(), meshId)) {
                find = true;
                // break is required: after remove, the cached size would let the loop read past
                // the end of the list.
                beans.remove(i);
                break;
            }
        }
        // Nothing is written when no bean has that meshId.
        if (find) {
            saveBeans(beans);
        }
    }

    public void saveBeans(List<BlueMeshBean> beans) {
        sharedPreferences.edit().putString(storageKey, JSON.toJSONString(beans)).apply();
    }


    public List<BlueMeshBean> loadBeans() {
        String jsonBeans = sharedPreferences.getString(storageKey, null);
        List<BlueMeshBean> beans = null;
        if (jsonBeans != null) {
            beans = JSON.parseArray(jsonBeans, BlueMeshBean.class);
        }
        // Never returns null. A missing key or a null parse result gives a new empty, mutable
        // list.
        if (beans == null) {
            beans = new ArrayList<>();
        }
        return beans;
    }
}
