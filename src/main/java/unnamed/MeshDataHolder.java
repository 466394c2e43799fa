/*
 * Holds a single public DeviceInfo2 reference and has no behaviour of its own.
 */
package unnamed;

/**
 * 持有一个设备信息对象
 */
public class MeshDataHolder {

    public DeviceInfo2 settings;
}
