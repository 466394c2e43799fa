package unnamed;

import com.telink.util.Event;

/**
 * The light service's own events (service connected, mesh offline).
 */
public class ServiceEvent extends Event<String> {
    /**
     * The sender and the type go to Event unchanged; this class adds no state of its own.
     */
    public ServiceEvent(Object sender, String type) {
        super(sender, type);
    }
}
