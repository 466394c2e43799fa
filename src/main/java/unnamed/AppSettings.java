package unnamed;

/**
 * App-wide switches read by the analytics helpers.
 */
public class AppSettings {
    /** When on, CrashHandler hands the crash's throwable to its callback; when off, null. */
    public static boolean reportCrashDetails = true;
}
