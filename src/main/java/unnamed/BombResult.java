package unnamed;

/**
 * Whether a pinch-bomb throw hits the monkey; set on release, read when the throw animation ends.
 */
public class BombResult {
    /**
     * Public and mutable. It keeps the constructor's value unless code sets the field.
     */
    public boolean hit;

    public BombResult(boolean hit) {
        this.hit = hit;
    }
}
