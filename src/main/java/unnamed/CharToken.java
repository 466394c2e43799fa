/*
 * Pairs a character with a position given to the superclass, and tests the character against '$'.
 */
package unnamed;

public final class CharToken extends IndexedItem {

  public final char character;

  public CharToken(int position, char character) {
    super(position);
    this.character = character;
  }

  public char getCharacter() {
    return character;
  }

  public boolean isDollarSign(){
    return character == '$';
  }
  



}
