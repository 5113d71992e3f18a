/*
 * Immutable text with integer start and end positions.
 */
package unnamed;

public record SizedText(String text, int start, int end) {}
