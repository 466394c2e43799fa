package unnamed;

import java.util.UUID;

/**
 * The analytics session id: one random id per process run, made on first use.
 */
public class SessionIdProvider {
    private static final SessionIdProvider instance = new SessionIdProvider();
    private String sessionId;

    public static SessionIdProvider getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two first callers cannot each make a different id. Every later call
     * returns the same one.
     */
    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }
}
