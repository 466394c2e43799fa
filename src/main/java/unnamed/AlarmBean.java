package unnamed;

/**
 * An alarm or timer of a lamp, switch or group. duration is the day mask (0 = one-shot, then
 * month and day apply), mode the event, groupId the target group (65535 = all).
 */
public class AlarmBean {
    public int id;
    public int hour;
    public int minute;
    public int second;
    /**
     * A day mask, not a length of time.
     */
    public int duration;
    public int mode;
    public int month;
    public int day;
    public int groupId;
    public int sortOrder;
    public int action;
    public boolean enabled;
    public String name;
}
