/*
 * Contract for values that expose a string identifier and an integer index.
 */
package unnamed;

public interface IndexedEnum {
    String getID();

    int getIndex();
}
