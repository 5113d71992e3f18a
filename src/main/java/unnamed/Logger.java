package unnamed;

public class Logger {
	public static void log(String s, int type) {
		if (!Config.isEnabled()) {
			return;
		}
		write(StringTable.lookup(s), type);
	}

	public static void logError(String s, int type) {
		write("-" + s, type);
	}

	private static int write(String s, int type) {
		char c = Types.getMnemonic(type);

		if (c == ' ') {
			c = 'T';
		} else if (c == '?') {
			c = 'M';
		}

		return Config.incrementCounter(c + s);
	}
}
