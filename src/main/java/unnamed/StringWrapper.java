/*
 * Immutable string holder; unwrap and getText both return the same text.
 */
package unnamed;

public record StringWrapper(String text) {
	public String unwrap() {
		return text;
	}

	public String getText() {
		return text;
	}
}
