/*
 * Pairs two public string lists; the getters return the stored lists themselves.
 */
package unnamed;

import java.util.List;

public class StringListPair {
    public List<String> second;

    public List<String> getSecond() {
        return second;
    }

    public List<String> getFirst() {
        return first;
    }

    public List<String> first;
}
