/*
 * Types BaseQuery for Profile entities with String keys; adds nothing.
 */
package unnamed;

import com.telink.bluetooth.storage.entity.Profile;

public class ProfileStore extends BaseQuery<Profile, String> {
   
}
