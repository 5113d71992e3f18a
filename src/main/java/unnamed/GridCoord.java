/*
 * Immutable pair of a row and a column.
 */
package unnamed;

public record GridCoord(int row, int column) {}
