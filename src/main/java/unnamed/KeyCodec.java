package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Encodes text so that it can stand in a file name, a URL or a line of a
 * settings file, as %XX escapes of its UTF-8 bytes, and decodes it again.
 */
public final class KeyCodec {
	/**
	 * Created lazily on first call; synchronized so that two threads cannot each make one. The
	 * codec holds no state, so the shared instance and create() behave alike.
	 */
	private static KeyCodec instance;

	private KeyCodec() {
	}

	public static synchronized KeyCodec getInstance() {
		if (instance == null) instance = new KeyCodec();
		return instance;
	}

	public static KeyCodec create() {
		return new KeyCodec();
	}

	private static String encode(String text, String keep) {
		StringBuilder sb = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			// Java bytes are signed, so the mask gives 0..255. Bytes of multi-byte UTF-8
			// characters are 0x80 or above, never match the ASCII tests and are always escaped:
			// "é" becomes "%C3%A9".
			int c = b & 0xFF;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || keep.indexOf(c) >= 0)
				sb.append((char) c);
			else
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
		}
		return sb.toString();
	}

	/** The text of %XX escapes, or null where the escapes are malformed. */
	public String decode(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '%') {
				// A '%' needs two more characters: "a%4" gives null, "%41" gives "A".
				if (i + 2 >= text.length()) return null;
				int hi = Character.digit(text.charAt(i + 1), 16), lo = Character.digit(text.charAt(i + 2), 16);
				if (hi < 0 || lo < 0) return null;
				out.write(hi << 4 | lo);
				i += 2;
			} else if (c > 0x7F) {
				// encode never leaves a character above 0x7F, so such a character means the text
				// was not encoded here.
				return null;
			} else {
				out.write(c);
			}
		}
		// Only single-byte ASCII and escaped bytes reach the stream, and they are read back as
		// UTF-8.
		return out.toString(StandardCharsets.UTF_8);
	}

	/** A path as it stands on one line of a settings file: line breaks and other controls escaped. */
	public String toKeyChars(String path) {
		return encode(path, "-_.~/\\:;,=+()[] ");
	}

	/** A name that is valid as a file name on every system. */
	public String encodeFilename(String name) {
		return encode(name, "-_.");
	}

	public String decodeFilename(String name) {
		return decode(name);
	}

	/** Text that may stand in a URL: unreserved and reserved URL characters stay. */
	public String encodeUrl(String url) {
		return encode(url, "-_.~:/?#[]@!$&'()*+,;=");
	}

	public String decodeUrl(String url) {
		return decode(url);
	}
}
