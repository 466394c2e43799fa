package unnamed;

/**
 * A lamp's day/night fades: sunset (the day slot) and sunrise (the night slot). -1 = not set.
 */
public class DayNightBean {
    /**
     * A time or duration of -1 means unset. Both enabled flags start false.
     */
    public int sunsetHour = -1;
    public int sunsetMinute = -1;
    public int sunsetDuration = -1;
    public int sunriseHour = -1;
    public int sunriseMinute = -1;
    public int sunriseDuration = -1;
    public boolean sunsetEnabled;
    public boolean sunriseEnabled;
}
