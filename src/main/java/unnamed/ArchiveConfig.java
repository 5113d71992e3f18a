/*
 * Holds the settings for one archive that an ArchiveLoader opens, in two parallel sets of fields:
 * jarPath, classPath and majorVersion on the jar side, and zipPath, sourcePath and minorVersion on
 * the zip side. The type field decides which set the package-level accessors read and write.
 * serialize turns the fields into one string through StringEscapes. parse reads fields tagged by a
 * leading letter back into the same members, resolving each path against the loader's pathContext.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ArchiveConfig {
	final ArchiveLoader loader;
	/**
	 * Selects which field set the accessors use; the constructor leaves it null until parse sees
	 * an 'a' field or other code assigns it.
	 */
	ArchiveType type;
	RelativeFile jarPath;
	RelativeFile zipPath;
	private List<RelativeFile> classPath;
	private List<RelativeFile> sourcePath;
	private int majorVersion;
	private int minorVersion;
	String extra;
	Map<String, String> properties;

	ArchiveConfig(ArchiveLoader loader) {
		this.loader = loader;

		String path = loader.source.getFile().getAbsolutePath();

		// When ContentMatcher reports an extension, the last four characters are cut, so
		// /x/app.abc becomes /x/app before the two suffixes from the string table are appended.
		if (ContentMatcher.hasExtension(path)) {
			path = path.substring(0, path.length() - 4);
		}

		this.jarPath = new RelativeFile(new File(path + strings[0]), loader.pathContext);
		this.zipPath = new RelativeFile(new File(path + strings[1]), loader.pathContext);
		this.classPath = new ArrayList<>();
		this.sourcePath = new ArrayList<>();
		// Defaults: 68 has bit 0x80 clear while 255 has it set, which decides how hasFlag answers
		// for each side.
		this.majorVersion = 68;
		this.minorVersion = 255;
	}

	public String serialize() {
		List<String> parts = new ArrayList<>();

		parts.add(this.type == ArchiveType.JAR ? strings[2] : strings[3]);
		parts.add("" + majorVersion);
		parts.add("" + minorVersion);

		// Path lists are written only when non-empty, and properties and extra only when non-null,
		// so an absent value adds no field at all.
		if (!this.classPath.isEmpty()) {
			String[] classPathStrings = new String[classPath.size()];

			for (int i = 0; i < classPathStrings.length; i++) {
				classPathStrings[i] = classPath.get(i).getPrefixedPath();
			}

			parts.add("" + StringEscapes.escape(StringEscapes.joinEscaped(classPathStrings)));
		}

		if (!this.sourcePath.isEmpty()) {
			String[] sourcePathStrings = new String[sourcePath.size()];

			for (int i = 0; i < sourcePathStrings.length; i++) {
				sourcePathStrings[i] = sourcePath.get(i).getPrefixedPath();
			}

			parts.add("" + StringEscapes.escape(StringEscapes.joinEscaped(sourcePathStrings)));
		}

		parts.add("" + StringEscapes.escape(this.jarPath.getPrefixedPath()));
		parts.add("" + StringEscapes.escape(this.zipPath.getPrefixedPath()));

		if (this.properties != null) {
			List<String> propertyStrings = new ArrayList<>();

			// Keys and values alternate in one flat list; parse's 'h' case rebuilds a map from
			// such pairs.
			for (Map.Entry<String, String> prop : this.properties.entrySet()) {
				propertyStrings.add(prop.getKey());
				propertyStrings.add(prop.getValue());
			}

			parts.add("" + StringEscapes.escape(StringEscapes.joinEscaped(propertyStrings)));
		}

		if (this.extra != null) {
			parts.add("" + StringEscapes.escape(this.extra));
		}

		return StringEscapes.join(parts);
	}

	public void parse(String data) {
		// Each field has its tag in the first character and its value in the rest; fields shorter
		// than two characters, unparsable numbers and unknown tags are skipped, and a repeated tag
		// overwrites the earlier value.
		for (String part : StringEscapes.splitFieldsRaw(data, 0, data.length())) {
			if (part.length() < 2) {
				continue;
			}

			char type = part.charAt(0);
			String v = part.substring(1);

			switch (type) {
			case 'a':
			case 'b':
			case 'c':
				int version;

				try {
					version = Integer.parseInt(v);
				} catch (NumberFormatException eFormat) {
					continue;
				}

				if (type == 'a') {
					// Only 0 means JAR; every other number, negatives included, selects ZIP.
					this.type = version == 0 ? ArchiveType.JAR : ArchiveType.ZIP;
				} else if (type == 'b') {
					this.majorVersion = version;
				} else {
					this.minorVersion = version;
				}
				break;
			case 'd':
			case 'e':
			case 'h':
				v = StringEscapes.unescape(v, 0, v.length());

				String[] pathStrings = StringEscapes.splitFields(v, 0, v.length());

				if (type == 'd') {
					// A 'd' or 'e' field replaces the whole list rather than appending to it.
					this.classPath = new ArrayList<>();

					for (String path : pathStrings) {
						this.classPath.add(RelativeFile.fromString(path, this.loader.pathContext));
					}
				} else if (type == 'e') {
					this.sourcePath = new ArrayList<>();

					for (String path : pathStrings) {
						this.sourcePath.add(RelativeFile.fromString(path, this.loader.pathContext));
					}
				} else {
					this.properties = new HashMap<>();

					// Entries are taken in pairs, so with five entries indexes 0-1 and 2-3 become
					// properties and the fifth is dropped.
					for (int i = 0; i < pathStrings.length - 1; i += 2) {
						this.properties.put(pathStrings[i], pathStrings[i + 1]);
					}
				}
				break;
			case 'f':
			case 'g':
			case 'i':
				v = StringEscapes.unescape(v, 0, v.length());

				if (type == 'f') {
					this.jarPath = RelativeFile.fromString(v, this.loader.pathContext);
				} else if (type == 'g') {
					this.zipPath = RelativeFile.fromString(v, this.loader.pathContext);
				} else {
					this.extra = v;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * These accessors pick the jar-side field when type is JAR and the zip-side field otherwise,
	 * including while type is still null.
	 */
	final List<RelativeFile> getClassPath() {
		return this.type == ArchiveType.JAR ? this.classPath : this.sourcePath;
	}

	final int getVersion() {
		return this.type == ArchiveType.JAR ? this.majorVersion : this.minorVersion;
	}

	final RelativeFile getMainPath() {
		return this.type == ArchiveType.JAR ? this.jarPath : this.zipPath;
	}

	/**
	 * True when the active version has bit 0x80 set or shares any bit with the argument: with the
	 * default 68 on the jar side, hasFlag(4) is true and hasFlag(1) false; with the default 255 on
	 * the zip side every call is true.
	 */
	private boolean hasFlag(int version) {
		int opt = this.getVersion();

		return (opt & 0x80) != 0 || (opt & version) != 0;
	}

	private void setClassPath(List<RelativeFile> path) {
		if (this.type == ArchiveType.JAR) {
			this.classPath = path;
		} else {
			this.sourcePath = path;
		}
	}

	final void setVersion(int version) {
		if (this.type == ArchiveType.JAR) {
			this.majorVersion = version;
		} else {
			this.minorVersion = version;
		}
	}

	private void setMainPath(RelativeFile path) {
		if (this.type == ArchiveType.JAR) {
			this.jarPath = path;
		} else {
			this.zipPath = path;
		}
	}
	private static final String[] strings;
	// decodes the string table from two length-prefixed segments
	static {
		String[] values = new String[4];
		int offset = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = 4;
		int dataIndex = -1;
		// Each chunk's length is the character just before it; the first data string is read with
		// key 18 starting at length 4, then the loop switches to the second with key 93 starting
		// at length 2, and strings is assigned only when that segment runs out.
		outer: while (true) {
			int key = 18;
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
					chunkLength = 2;
					dataIndex = -1;
					break;
				}
				key = 93;
				dataIndex++;
				chunk = data.substring(dataIndex, dataIndex + chunkLength);
				segment = 0;
			}
		}
	}

	/**
	 * A one-character chunk gets an extra XOR with 79 before decode runs; longer chunks pass
	 * through unchanged.
	 */
	private static char[] toChars(String key) {
		char[] chars = key.toCharArray();
		if (chars.length < 2) {
			int c = chars[0];
			chars[0] = (char) (c ^ 79); // 'O'
		}
		return chars;
	}

	/**
	 * Each character is XORed with the key and with a mask that repeats every seven positions;
	 * interning makes equal entries share one instance.
	 */
	private static String decode(int key, char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			int k;
			switch (i % 7) {
			case 0:
				k = 88; // 'X'
				break;
			case 1:
				k = 95; // '_'
				break;
			case 2:
				k = 15;
				break;
			case 3:
				k = 37;
				break;
			case 4:
				k = 9;
				break;
			case 5:
				k = 71; // 'G'
				break;
			default:
				k = 79; // 'O'
			}
			chars[i] = (char) (c ^ key ^ k);
		}
		return new String(chars).intern();
	}
}
