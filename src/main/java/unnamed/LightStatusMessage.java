/*
 * Decodes an online-status notification into one item per lamp and derives each lamp's
 * ConnectionStatus from its online and brightness bytes.
 */
package unnamed;

import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the online-status notification (0xDC): 4-byte records [address, online, brightness %, reserve];
 * records with address 0 are padding.
 */
public class LightStatusMessage extends NotificationHandler<List<LightStatusMessage.OnlineStatusItem>> {

    public static class OnlineStatusItem {
        public int meshAddress;
        public int online;
        public int brightness;
        public int reserve;
        public ConnectionStatus connectionStatus;
    }

    @Override
    public byte getType() {
        return (byte) 0xDC;
    }

    @Override
    public List<OnlineStatusItem> parse(NotificationInfo info) {
        List<OnlineStatusItem> items = new ArrayList<>();
        byte[] p = info.params;
        // Only whole 4-byte records are read, and a null params array gives an empty list. With 10
        // bytes, records start at 0 and 4, and bytes 8 and 9 are ignored.
        for (int i = 0; p != null && i + 3 < p.length; i += 4) {
            OnlineStatusItem item = new OnlineStatusItem();
            // & 0xFF reads each byte as unsigned, 0..255, so addresses above 127 do not turn
            // negative.
            item.meshAddress = p[i] & 0xFF;
            if (item.meshAddress == 0) continue;
            item.online = p[i + 1] & 0xFF;
            item.brightness = p[i + 2] & 0xFF;
            item.reserve = p[i + 3] & 0xFF;
            // online 0 gives OFFLINE. If the lamp is online, brightness 0 gives OFF and any other
            // brightness gives ON. For example, the record [5, 1, 0, 0] gives address 5, OFF.
            item.connectionStatus = item.online == 0 ? ConnectionStatus.OFFLINE
                    : item.brightness == 0 ? ConnectionStatus.OFF : ConnectionStatus.ON;
            items.add(item);
        }
        return items;
    }
}
