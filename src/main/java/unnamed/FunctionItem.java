package unnamed;

/**
 * One entry of a lamp's "more functions" list: its title, icon and the MoreActivity page it opens.
 */
public class FunctionItem {
    /**
     * Plain holder; all three fields are public and may change after construction.
     */
    public String title;
    public int iconRes;
    public int pageType;

    public FunctionItem(String title, int iconRes, int pageType) {
        this.title = title;
        this.iconRes = iconRes;
        this.pageType = pageType;
    }
}
