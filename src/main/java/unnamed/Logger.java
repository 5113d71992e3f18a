/*
 * log reports only while UsageReporter is enabled and after a StringTable lookup, while logError
 * always reports with a '-' prefix.
 */
package unnamed;

public class Logger {
	public static void log(String s, int type) {
		if (!UsageReporter.isEnabled()) {
			return;
		}
		write(StringTable.lookup(s), type);
	}

	public static void logError(String s, int type) {
		write("-" + s, type);
	}

	private static int write(String s, int type) {
		// Mnemonic ' ' becomes 'T' and '?' becomes 'M', and that character prefixes the counter
		// key.
		char c = (char) TokenTypes.getMnemonic(type);

		if (c == ' ') {
			c = 'T';
		} else if (c == '?') {
			c = 'M';
		}

		return UsageReporter.incrementCounter(c + s);
	}
}
