package unnamed;

import java.io.Serializable;

/**
 * A gateway of a mesh, kept in Mesh.gatewayData under its net id.
 */
public class MeshGatewayInfo implements Serializable {
    public int gatewayMeshId;
    public long createTime;
    /**
     * Same value as the key this entry is kept under in Mesh.gatewayData.
     */
    public String gatewayNetId;
}
