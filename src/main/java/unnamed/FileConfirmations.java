package unnamed;

import java.awt.Component;
import java.io.File;

public final class FileConfirmations {
	
	private static final String[] strings;
	
	// decodes the two packed string tables
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0006';
		int offset = -1;
		while (true) {
			offset++;
			decoded[count++] = decode(107,
					toChars(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		packed = "";
		packedLength = "".length();
		chunkLength = '*';
		offset = -1;
		while (true) {
			offset++;
			decoded[count++] = decode(66,
					toChars(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
	}
	
	// returns false only if the user is asked and declines
	public static boolean confirmOutsideFile(Component parent, File file) {
		if (FileUtil.isSubPath(ProjectDirs.getRootDir(), file)) {
			String filePath = file.getAbsolutePath();
			String dirPath = ProjectDirs.getRootDir().getAbsolutePath();
			if (!Dialogs.confirm(parent, strings[0] + filePath + strings[4]
							+ dirPath + strings[5], strings[3], strings[1],
					strings[2], false)) {
				return false;
			}
		}
		return true;
	}
	
	private FileConfirmations() {
	}
	
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x38;
		}
		return chars;
	}
	
	private static String decode(int key, char[] chars) {
		int length = chars.length;
		int index = 0;
		while (length > index) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 10;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 56;
			}
			chars[index] = (char) (chars[index] ^ key ^ mask);
			index++;
		}
		return (new String(chars)).intern();
	}

}
