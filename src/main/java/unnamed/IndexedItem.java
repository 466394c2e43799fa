/*
 * Holds an integer index set once at construction and never reassigned.
 */
package unnamed;

public abstract class IndexedItem {
    public final int index;

    public IndexedItem(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
