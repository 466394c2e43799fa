package unnamed;

/**
 * Names of the preference file, preference keys and intent extras shared between screens.
 */
public class IntentKeys {
    /**
     * The preference file that holds the language choice under KEY_LANGUAGE.
     */
    public static final String PREFS_NAME = "language_set";
    public static final String KEY_LANGUAGE = "language";
    public static final String CONTROL_DEVICE = "control_device";
}
