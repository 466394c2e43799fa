package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Remembers the newest sequence number s each gateway reported; a report not newer than it is outdated. */
public class DpSequenceChecker {

    private static final DpSequenceChecker instance = new DpSequenceChecker();
    private final Map<String, Integer> last = new HashMap<>();

    public static DpSequenceChecker getInstance() {
        return instance;
    }

    /**
     * Synchronized so the check and the store run as one step across threads. A gateway's first
     * report is never outdated; an equal s is outdated.
     */
    public synchronized boolean isOutdated(String gwId, int s) {
        Integer newest = last.get(gwId);
        if (newest != null && s <= newest) {
            return true;
        }
        // Only a newer s gets here, so the stored value only grows per gateway.
        last.put(gwId, s);
        return false;
    }
}
