/*
 * A DataPoint carrying an integer error code with its source and message; create just calls the
 * constructor.
 */
package unnamed;

public class MeshErrorEvent extends DataPoint<Integer> {
    public MeshErrorEvent(Object source, String message, Integer error) {
        super(source, message, error);
    }

    public static MeshErrorEvent create(Object source, String message, Integer error) {
        return new MeshErrorEvent(source, message, error);
    }
}
