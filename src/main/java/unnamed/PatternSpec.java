/*
 * Immutable pattern description of name, weight, colour and hatch style.
 */
package unnamed;

import java.awt.Color;

public record PatternSpec(String name, double weight, Color color, HatchStyle kind) {}
