package unnamed;

import java.io.File;
import java.nio.charset.Charset;

/**
 * A line of a {@link ConsoleView}: its characters with one attribute per character (the low five bits a colour
 * kind, 12 for a link to a source location), and where the line came from: the command (tag), the directory it
 * ran in (context), the project (scope), the file that was run (origin), the output block (attachment) and the
 * charset of its text.
 */
public class ConsoleLine {
	char[] chars;
	/**
	 * Kept as long as chars by ensureCapacity; the places at or past length hold what was written
	 * before and count only as attributes of the margin columns.
	 */
	char[] attributes;
	int length;

	String tag;
	File context;
	ContentMatcher scope;
	File origin;
	Object attachment;
	Charset charset;

	ConsoleLine() {
		chars = new char[256];
		attributes = new char[256];
	}

	/** Makes room for at least the given number of characters (attributes cover columns past the text too). */
	void ensureCapacity(int capacity) {
		if (capacity > chars.length) {
			// Grows to at least double the old size, so writing one character at a time stays
			// cheap: 256 grows to 512 for a capacity of 300, and to 600 for 600.
			int size = Math.max(capacity, chars.length * 2);
			chars = java.util.Arrays.copyOf(chars, size);
			attributes = java.util.Arrays.copyOf(attributes, size);
		}
	}

	/** Copies the origin of another line. */
	void copyOrigin(ConsoleLine other) {
		tag = other.tag;
		context = other.context;
		scope = other.scope;
		origin = other.origin;
		attachment = other.attachment;
		charset = other.charset;
	}

	String text() {
		return new String(chars, 0, length);
	}
}
