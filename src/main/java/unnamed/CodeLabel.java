/*
 * Immutable pairing of an integer id with a text label.
 */
package unnamed;

public record CodeLabel(int id, String text) {}
