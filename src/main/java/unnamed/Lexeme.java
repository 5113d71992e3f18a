/*
 * Immutable text with its cached length and an integer kind, zero by default.
 */
package unnamed;

class Lexeme {

	final String text;
	final int length;
	final int flags;

	Lexeme(String text) {
		this(text, 0);
	}

	Lexeme(String text, int kind) {
		this.text = text;
		this.length = text.length();
		this.flags = kind;
	}
	
}
