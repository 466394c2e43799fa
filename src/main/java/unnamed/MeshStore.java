/*
 * Query class fixed to Mesh entities with String keys; it adds no members.
 */
package unnamed;

import com.telink.bluetooth.storage.entity.Mesh;

public class MeshStore extends BaseQuery<Mesh, String> {
}
