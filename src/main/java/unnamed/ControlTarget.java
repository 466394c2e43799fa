package unnamed;

import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

/** A LAN command for the transfer model: frame type, gateway, local key (null: unencrypted), JSON body, sequence. */
public class ControlTarget {

    /**
     * All fields are final and set only here. A null localKey marks an unencrypted body, and
     * nothing here checks the other fields.
     */
    public final FrameTypeEnum type;
    public final String gwId;
    public final String localKey;
    public final String data;
    public final SandO sandO;

    public ControlTarget(FrameTypeEnum type, String gwId, String localKey, String data, SandO sandO) {
        this.type = type;
        this.gwId = gwId;
        this.localKey = localKey;
        this.data = data;
        this.sandO = sandO;
    }
}
