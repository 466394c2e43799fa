/*
 * Mutable holder for four integer edges: public fields with matching getters, and no setters or
 * checks.
 */
package unnamed;

public final class Bounds {
  public int top;
  public int bottom;
  public int left;
  public int right;

  public int getBottom() {
    return bottom;
  }

  public int getRight() {
    return right;
  }

  public int getTop() {
    return top;
  }

  public int getLeft() {
    return left;
  }

}
