package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

class ZipEntryDragSource extends FileDragSource<ZipEntry> {
	final ZipBrowserDialog archive;
	private static final String tempDirName = decodeString(60, decodeChars(""));

	ZipEntryDragSource(ZipBrowserDialog archive, Component c, ItemSource source) {
		super(c, source);
		this.archive = archive;
	}

	@Override
	public List<? extends File> toFiles(List<? extends ZipEntry> items) {
		if (archive.tempFile == null) {
			archive.tempFile = FileUtil.createNamedTempDir(tempDirName);
			if (archive.tempFile == null) {
				return new ArrayList<>();
			}
			archive.tempFile.deleteOnExit();
		}
		List<File> files = new ArrayList<>();
		List<ZipEntry> entries = new ArrayList<>();
		for (ZipEntry entry : items) {
			File file = new File(archive.tempFile, entry.getName());
			if (!isInside(archive.tempFile, file)) {
				continue;
			}
			entries.add(entry);
			file.deleteOnExit();
			files.add(file);
		}
		String errorMessage = ZipExtractor.extract(archive.zipFile, archive.tempFile, entries, false, null, true);
		MainWindow.refresh();
		return errorMessage != null ? files : null;
	}

	private static boolean isInside(File dir, File file) {
		try {
			return file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Decodes the characters with a positional XOR key (cycling every 7 characters) combined with the seed.
	 * The resulting string is interned.
	 *
	 * @param seed the value combined with each positional key
	 * @param chars the characters to decode (modified in place)
	 * @return the decoded string, interned
	 */
	private static String decodeString(int seed, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			switch (i % 7) {
				case 0:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x5));
					break;
				case 1:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x2A));
					break;
				case 2:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x6D));
					break;
				case 3:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x7));
					break;
				case 4:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x4C));
					break;
				case 5:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x7F));
					break;
				default:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x24));
					break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * Converts an encoded string into a character array; a single character is XORed with 0x24.
	 *
	 * @param string the string to convert
	 * @return the character array
	 */
	private static char[] decodeChars(String string) {
		char[] str = string.toCharArray();
		if (str.length < 2) {
			str[0] ^= 0x24;
		}
		return str;
	}
}
