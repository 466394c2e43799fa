/*
 * Immutable indexed status with text and an optional integer code.
 */
package unnamed;

public final class StatusResponse extends IndexedItem {
    public final String text;
    public final int code;
    public final boolean hasCode;

    public StatusResponse(int index, String text) {
        super(index);
        // hasCode separates a missing code from a real zero: (2, "ok") gives code 0 with hasCode
        // false, while (2, "ok", 0) gives code 0 with hasCode true.
        this.hasCode = false;
        this.code = 0;
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public int getCode() {
        return this.code;
    }

    public boolean hasCode() {
        return this.hasCode;
    }

    public StatusResponse(int index, String text, int code) {
        super(index);
        this.hasCode = true;
        this.code = code;
        this.text = text;
    }
}
