package unnamed;

import android.util.SparseArray;

import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the current mesh. deviceAddresses maps each member lamp's address to itself;
 * iconIndex names the asset "<iconIndex>.png"; tuyaGroup is the cloud group (cloud path only).
 */
public class GroupInfo {
    public int meshAddress;
    /**
     * Stays 0 when the row has no cloud group id.
     */
    public long groupId;
    public String name;
    public int type;
    public int iconIndex;
    /**
     * Keys and values are both the member's address, so membership is a key lookup.
     */
    public SparseArray<Integer> deviceAddresses = new SparseArray<>();
    public List<Integer> deviceIds = new ArrayList<>();
    public List<Integer> keyList = new ArrayList<>();
    /**
     * Null off the cloud path or when the row has no group id.
     */
    public ITuyaBlueMeshGroup tuyaGroup;
}
