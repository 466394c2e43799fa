package unnamed;

import com.telink.bluetooth.light.NotificationInfo;
import com.telink.util.Event;

/**
 * A lamp's notification (online status, colour, groups, type, firmware). getParsedData() gives what the
 * NotificationHandler registered for its opcode makes of it, or null.
 */
public class NotificationEvent extends Event<String> {
    static {
        // Runs when this class is first loaded, so the status handler is registered before any
        // getParsedData.
        NotificationHandler.register(new LightStatusMessage());
    }

    private final NotificationInfo info;

    public NotificationEvent(Object sender, String type, NotificationInfo info) {
        super(sender, type);
        this.info = info;
    }

    public NotificationInfo getNotificationInfo() {
        return info;
    }

    public Object getParsedData() {
        NotificationHandler handler = NotificationHandler.get(info.opcode);
        // An opcode with no registered handler gives null.
        return handler == null ? null : handler.parse(info);
    }
}
