/*
 * Hands out slot indices in random order with no repeats until every slot has been used, then
 * clears them and starts over. Two calls in a row never return the same slot, even across a reset.
 */
package unnamed;

public class RandomSlots {
    public boolean[] RdSlots; //随机槽
    public int RdSlotsSize = 0;
    /**
     * Starts at 0, so the first call never returns slot 0.
     */
    public int lastRdSlot; //同一槽连续发的问题
    public final int total;

    public RandomSlots(int size) {
        // With one slot, the only value would equal lastRdSlot, so the search loop below could
        // never end.
        if (size < 2) {
            throw new IllegalArgumentException("RandSlots must init with a size >= 2!");
        }
        this.total = size;
        RdSlots = new boolean[this.total];
    }

    public int nextRandomSlot() {
        // Once all slots are used, the marks are cleared. lastRdSlot is kept, so the first pick
        // after a reset still differs from the last one.
        if (RdSlotsSize == total) {
            //需要清空
            RdSlotsSize = 0;
            RdSlots = new boolean[total];
        }

        //取新的
        int value = (int) (Math.random() * 0xffff) % total;
        // Retries until it finds a slot that is both unused and not the last one. With size 2,
        // picks alternate: 1, 0, then 1, 0 after the reset.
        while (RdSlots[value] || value == lastRdSlot) {
            value = (int) (Math.random() * 0xffff) % total;
        }
        RdSlots[value] = true;
        lastRdSlot = value;
        RdSlotsSize++;
        return value;
    }
}
