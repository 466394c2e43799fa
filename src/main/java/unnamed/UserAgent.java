package unnamed;

public final class UserAgent {

    /**
     * Retrieves the user agent used by okhttp.
     *
     * @return The user agent used by okhttp.
     */
    public static String getUserAgent() {
        // Returns a fixed okhttp version string, not one read at runtime.
        return "okhttp/3.2.0";
    }

}
