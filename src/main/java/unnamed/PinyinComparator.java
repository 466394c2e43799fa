/*
 * Orders entries by label, with a null label counting as "#" and "#" coming after every other
 * label, so "B" precedes "#". Ties are broken by the text of sortKey.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders country entries by section letter, "#" last, then by sort key.
 */
public class PinyinComparator implements Comparator<NamedDevice> {

    @Override
    public int compare(NamedDevice o1, NamedDevice o2) {
        String l1 = o1.label == null ? "#" : o1.label;
        String l2 = o2.label == null ? "#" : o2.label;
        if (!l1.equals(l2)) {
            if (l1.equals("#")) {
                return 1;
            }
            if (l2.equals("#")) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        // A null sortKey compares as the text "null".
        return String.valueOf(o1.sortKey).compareTo(String.valueOf(o2.sortKey));
    }
}
