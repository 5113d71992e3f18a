/*
 * Immutable pair of a text label and an integer count.
 */
package unnamed;

public record LabelCount(String label, int count) {}
