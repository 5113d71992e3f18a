/*
 * Result whose label is the wrapped text, read through getLabel.
 */
package unnamed;

public record LabelResult(String text) implements Result {
	public String getLabel() { return text; }
}
