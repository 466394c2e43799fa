/*
 * Event object that carries the list of found gateways, keeping the list reference passed in.
 */
package unnamed;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

import java.util.List;

public class HgwSearchEvent {
    public final List<HgwBean> gateways;

    public HgwSearchEvent(List<HgwBean> gateways){
        this.gateways = gateways;
    }

    public List<HgwBean> getGateways() {
        return gateways;
    }
}
