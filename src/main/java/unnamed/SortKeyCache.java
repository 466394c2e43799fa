package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sort keys of song names: one key per character, in lower case, so songs sort by character
 * without regard to case. Keys are computed once per string; each call returns a new list that the
 * caller may change.
 */
public class SortKeyCache {
    private static SortKeyCache instance;

    /**
     * Grows by one entry per distinct text and is never cleared. The arrays stay inside this
     * class; callers only ever see new SortKey objects.
     */
    private final Map<String, String[]> cache = new HashMap<>();

    public static class SortKey {
        public String key;
    }

    public static synchronized SortKeyCache getInstance() {
        if (instance == null) {
            instance = new SortKeyCache();
        }
        return instance;
    }

    /**
     * Empty for an empty string.
     */
    public synchronized ArrayList<SortKey> getKeys(String text) {
        String[] keys = cache.get(text);
        if (keys == null) {
            keys = new String[text.length()];
            for (int i = 0; i < keys.length; i++) {
                // Splits by UTF-16 char, so a character outside the BMP becomes two keys, each
                // lowercased on its own.
                keys[i] = text.substring(i, i + 1).toLowerCase(Locale.ROOT);
            }
            cache.put(text, keys);
        }
        // New SortKey objects on every call, so a caller may change them without touching the
        // cached keys.
        ArrayList<SortKey> list = new ArrayList<>(keys.length);
        for (String k : keys) {
            SortKey sortKey = new SortKey();
            sortKey.key = k;
            list.add(sortKey);
        }
        return list;
    }
}
