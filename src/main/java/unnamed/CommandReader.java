/*
 * Polls standard input on its own thread and turns each line into a call on a CommandHandler. run
 * loops every 100 ms and reads a line only when enabled and when the reader reports data ready.
 * handleLine matches the line's prefix against the string table to call resume, stop, next or
 * load. stop sets the stopped flag, interrupts the running thread and waits 50 ms; if stop comes
 * before run, run returns at once.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandReader implements Runnable {
	private final CommandHandler listener;

	private Thread thread;
	private boolean stopped;
	private boolean enabled;

	public CommandReader(CommandHandler listener) {
		this.listener = listener;
	}

	public void stop() {
		this.stopped = true;

		if (this.thread != null) {
			this.thread.interrupt();

			ThreadUtil.sleep(50);
		}

		this.thread = null;
	}

	@Override
	public void run() {
		if (this.stopped) {
			return;
		}

		this.thread = Thread.currentThread();

		// Standard input is decoded with the charset that CharsetUtils reports.
		BufferedReader bf = new BufferedReader(new InputStreamReader(System.in, CharsetUtils.detectDefaultCharset()));

		while (!this.stopped) {
			// input is only read while enabled
			if (this.enabled) {
				try {
					// Checking ready() keeps readLine from blocking, so the loop keeps seeing
					// changes to stopped and enabled; read errors are ignored and polling goes on.
					if (bf.ready()) {
						String line;

						if ((line = bf.readLine()) != null) {
							this.handleLine(line);
						}
					}
				} catch (IOException e) { }
			}

			ThreadUtil.sleep(100);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// each '%' starts a three-character escape holding 6 bits per character
	private static String unescape(String s) {
		// Example: %!!A gives (1<<12)+(1<<6)+33 = 4193; a '%' within the last three characters is
		// dropped and the characters after it are copied as they are, so a%xy becomes axy.
		if (s.indexOf('%') < 0) {
			return s;
		}

		int l = s.length();
		StringBuilder sb = new StringBuilder(l);

		for (int i = 0; i < l; i++) {
			char c = s.charAt(i);

			if (c == '%') {
				if (i + 3 < l) {
					int v = ((s.charAt(i + 1) - 32) << 12) + ((s.charAt(i + 2) - 32) << 6) + (s.charAt(i + 3) - 32);

					sb.append((char) v);

					i += 3;
				}
			} else {
				sb.append(c);
			}
		}

		return sb.toString();
	}

	private void handleLine(String line) {
		// Prefixes are tested in this order, so a line matching several is handled by the first
		// match.
		if (line.startsWith(strings[6])) {
			this.listener.resume();
		} else if (line.startsWith(strings[2])) {
			this.listener.stop();
		} else if (line.startsWith(strings[0])) {
			this.listener.next();
		} else {
			char flag = ' ';
			int pos = -1;
			String path = null;

			// One load form takes everything after the fifth character as the path, with pos -1
			// and flag ' '; the other reads the flag at index 6 and a number from index 7 up to
			// the first ':', so a matching line whose seventh character is F, followed by
			// 12:lib/a, gives flag F, pos 12 and path lib/a.
			if (line.startsWith(strings[3]) && line.length() > 5) {
				path = line.substring(5);
			} else if (line.startsWith(strings[5]) && line.length() > 9) {
				flag = line.charAt(6);

				int ix = line.indexOf(':', 7);

				if (ix > 0 && ix + 1 < line.length()) {
					String s = line.substring(7, ix);

					try {
						pos = Integer.parseInt(s);
						path = line.substring(ix + 1);
					} catch (NumberFormatException eFormat) {}
				}
			}

			// A missing path, a non-numeric position or nothing after the ':' all end here with an
			// error line and no callback.
			if (path == null) {
				Console.errorLine(strings[4] + line + strings[1]);
				return;
			}

			path = unescape(path);

			this.listener.load(path, pos, flag);
		}
	}
	private static final String[] strings;
	// decodes the string table from two length-prefixed segments
	static {
		String[] values = new String[7];
		int offset = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = 5;
		int dataIndex = -1;
		// Chunks from the first data string are decoded with key 54 starting at length 5, then the
		// second with key 88 starting at length 6, filling seven entries.
		outer: while (true) {
			int key = 54;
			dataIndex++;
			String chunk = data.substring(dataIndex, dataIndex + chunkLength);
			int segment = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (segment) {
				case 0:
					values[offset++] = value;
					if ((dataIndex += chunkLength) < dataLength) {
						chunkLength = data.charAt(dataIndex);
						break;
					}
					strings = values;
					break outer;
				default:
					values[offset++] = value;
					if ((dataIndex += chunkLength) < dataLength) {
						chunkLength = data.charAt(dataIndex);
						continue outer;
					}
					data = "";
					dataLength = "".length();
					chunkLength = 6;
					dataIndex = -1;
					break;
				}
				key = 88;
				dataIndex++;
				chunk = data.substring(dataIndex, dataIndex + chunkLength);
				segment = 0;
			}
		}
	}

	/**
	 * A one-character chunk gets an extra XOR with 98 before decode.
	 */
	private static char[] toChars(String key) {
		char[] chars = key.toCharArray();
		if (chars.length < 2) {
			int c = chars[0];
			chars[0] = (char) (c ^ 98); // 'b'
		}
		return chars;
	}

	/**
	 * XORs each character with the key and a seven-position repeating mask, then interns the
	 * result.
	 */
	private static String decode(int key, char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			int keyInt = key;
			int k;

			switch (i % 7) {
			case 0:
				k = 113;
				break; // 'q'
			case 1:
				k = 46;
				break; // '.'
			case 2:
				k = 46;
				break; // '.'
			case 3:
				k = 68;
				break; // 'D'
			case 4:
				k = 41;
				break; // ')'
			case 5:
				k = 53;
				break; // '5'
			default:
				k = 98; // 'b'
			}

			chars[i] = (char) (c ^ keyInt ^ k);
		}
		return new String(chars).intern();
	}
}
