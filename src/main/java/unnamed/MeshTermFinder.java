/*
 * Query over MeshTerm entities with String keys, extending BaseQuery.
 */
package unnamed;

import com.telink.bluetooth.storage.entity.MeshTerm;

import java.util.List;

public class MeshTermFinder extends BaseQuery<MeshTerm,String>{

    public List<MeshTerm> findMeshTerms(String keyword) {
        throw null;
    }

}
