package unnamed;

/**
 * A user colour slot: value is an ARGB colour, a cold value 0-255 or a percentage, by slot type.
 */
public class ColorLump {
    /**
     * Plain fields with no checks. What value means depends on the slot type, not on this class.
     */
    public int id;
    public String name;
    public int value;
    public long colorTime;
}
