package unnamed;

/** Event: the app went to the foreground or the background. */
public class ForegroundState {

    /**
     * True when the app came to the foreground, false when it went to the background.
     */
    public final boolean foreground;

    public ForegroundState(boolean foreground) {
        this.foreground = foreground;
    }
}
