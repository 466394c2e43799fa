package unnamed;

import android.content.Context;

/** Holds the id of a gateway found on the LAN in AP mode and not yet activated, until it is activated or dropped. */
public class DeviceActiveModel {

    public final Context context;
    /**
     * Volatile, so a clear by onDestroy on one thread is seen by readers on another.
     */
    public volatile String gwId;

    public DeviceActiveModel(Context context) {
        this.context = context;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void onDestroy() {
        gwId = null;
    }
}
