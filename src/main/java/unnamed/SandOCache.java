/*
 * One process-wide map from device id to its SandO. The concurrent map lets threads read and write
 * without extra locking.
 */
package unnamed;

import com.tuya.smart.android.device.bean.SandO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The control sequence of each device, kept for the app's lifetime. */
public class SandOCache {

    private static final SandOCache instance = new SandOCache();
    private final Map<String, SandO> cache = new ConcurrentHashMap<>();

    public static SandOCache getInstance() {
        return instance;
    }

    public SandO getSandO(String devId) {
        // Gives null for a device with nothing stored.
        return cache.get(devId);
    }

    public void putSandO(String devId, SandO sandO) {
        cache.put(devId, sandO);
    }
}
