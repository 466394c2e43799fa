/*
 * A global debug flag that is off by default; release() switches it off.
 */
package unnamed;

public class AppConfig {
    public static boolean debug = false;

    public static void release() {
        debug = false;
    }
}
