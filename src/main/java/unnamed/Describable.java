/*
 * Contract for producing a text description for a given index.
 */
package unnamed;

public interface Describable {
    String describe(int index);
}
