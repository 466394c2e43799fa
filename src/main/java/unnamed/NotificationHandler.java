/*
 * Registry of notification parsers, keyed by type byte. register stores a handler under its type,
 * replacing any earlier one, and get looks it up. Keys are masked to 0..255, so a negative byte
 * such as (byte) 0xF0 = -16 uses key 240 in both calls. Both calls lock on the class because
 * SparseArray is not thread-safe.
 */
package unnamed;

import android.util.SparseArray;

import com.telink.bluetooth.light.NotificationInfo;

public abstract class NotificationHandler<E> {

    public static final SparseArray<NotificationHandler> REG = new SparseArray<>();

    public static NotificationHandler get(int type) {
        synchronized (NotificationHandler.class) {
            return REG.get((type & 0xFF));
        }
    }

    public static void register(NotificationHandler handler) {
        synchronized (NotificationHandler.class) {
            REG.put((handler.getType() & 0xFF), handler);
        }
    }

    public abstract byte getType();

    public abstract E parse(NotificationInfo info);
}
