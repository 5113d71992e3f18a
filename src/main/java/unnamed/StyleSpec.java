/*
 * Immutable style of icon key, symbol, colour, watch flags, row and column.
 */
package unnamed;

import java.awt.Color;
import java.util.EnumSet;

record StyleSpec(IconType key, char symbol, Color color, EnumSet<WatchFlag> flags, int rowIndex,
    int columnIndex) {}
