package unnamed;

import android.util.SparseArray;

import com.telink.bluetooth.light.ConnectionStatus;

/**
 * A lamp, switch, socket, remote or gateway of the current mesh (type 0xA0FF = not yet known).
 */
public class DeviceInfo2 {
    public int meshAddress;
    /**
     * A new lamp starts offline and unselected, with type 0 and empty alarm and scene lists.
     */
    public ConnectionStatus status = ConnectionStatus.OFFLINE;
    public int type;
    public int brightness;
    public String name;
    public String deviceId;
    public String productId;
    public String firmwareVersion;
    public int iconRes;
    public int color;
    public int temperature;
    public int flag;
    public boolean online;
    public boolean selected;
    public DayNightBean dayNightBean;
    public SparseArray<AlarmBean> alarms = new SparseArray<>();
    public SparseArray<Object> sceneItems = new SparseArray<>();

    /** Picks the icon for the current type and status. */
    public void refresh() {
        // Call after the type or status changes, so that iconRes matches them.
        iconRes = DeviceIcons.getDeviceIcon(this);
    }
}
