package unnamed;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * Static helpers for file system operations using Java's Swing FileSystemView.
 * <p>
 * Provides access to the file chooser combo box files, directory listings, parent traversal,
 * drive information, file type descriptions and display names. All operations go through one
 * shared FileSystemView instance. Most checks return a safe default when the FileSystemView
 * throws {@link NullPointerException} or {@link IllegalArgumentException}.
 *
 * @see javax.swing.filechooser.FileSystemView
 * @see java.io.File
 */
public final class FileTypes {
	private static final FileSystemView fileSystemView;
	/**
	 * Decoded labels that are compared with the system type description of a file.
	 */
	private static final String[] labels;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u000e';
		int offset = -1;
		// Each part after the first is preceded by a character holding its length.
		while (true) {
			offset++;
			decoded[count++] = decodeString(127, decodeChars(packed.substring(offset, offset + partLength)));
			if ((offset += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		labels = decoded;
		fileSystemView = FileSystemView.getFileSystemView();
	}

	/**
	 * Not instantiable; all operations are static.
	 */
	private FileTypes() { }

	/**
	 * Returns the files the platform lists in the combo box of a file chooser.
	 * The returned list is a new mutable list.
	 *
	 * @return a new mutable list of the combo box files
	 */
	public static List<File> getRecentFiles() {
		return new ArrayList<File>(Arrays.asList(fileSystemView.getChooserComboBoxFiles()));
	}

	/**
	 * Lists files in a directory into the provided collection.
	 * <p>
	 * Uses the Swing FileSystemView first and falls back to {@link File#listFiles()}
	 * if the FileSystemView fails or returns null.
	 *
	 * @param dir           the directory to list contents of
	 * @param useFileHiding  if true, respects the file hiding rules of the file system
	 * @param result         the collection to add the listed files to
	 * @return true if the directory listing was successful, false if no listing was available
	 */
	public static boolean listFilesInto(File dir, boolean useFileHiding, Collection<? super File> result) {
		try {
			File[] files = fileSystemView.getFiles(dir, useFileHiding);
			if (files != null) {
				result.addAll(Arrays.asList(files));
				return true;
			}
		} catch (NullPointerException | IllegalArgumentException ignored) { }

		File[] files = dir.listFiles();
		if (files != null) {
			result.addAll(Arrays.asList(files));
			return true;
		}
		return false;
	}

	/**
	 * Retrieves the parent folder of the given directory.
	 * <p>
	 * Uses the Swing FileSystemView to determine the parent according to the operating system's rules.
	 * Falls back to File.getParentFile() if FileSystemView throws.
	 *
	 * @param dir the directory whose parent to retrieve
	 * @return the parent directory, or null if there is none
	 */
	public static File getParentFolder(File dir) {
		try {
			return fileSystemView.getParentDirectory(dir);
		} catch (NullPointerException | InvalidPathException e) {
			return dir.getParentFile();
		}
	}

	/**
	 * Returns the roots of the file system view.
	 *
	 * @return an array of File objects representing the roots
	 */
	public static File[] getRoots() {
		return fileSystemView.getRoots();
	}

	/**
	 * Converts a File object to the FileSystemView's representation of its absolute path.
	 *
	 * @param dir the file to convert
	 * @return the File created by the FileSystemView for the path
	 */
	public static File toFileObject(File dir) {
		return fileSystemView.createFileObject(dir.getAbsolutePath());
	}

	/**
	 * Returns the display name of a file or directory as shown by the operating system.
	 * <p>
	 * Uses the Swing FileSystemView's {@code getSystemDisplayName(File)} method. If the system
	 * display name is unavailable or empty, the file name is returned; if that is empty too,
	 * the absolute path is returned.
	 *
	 * @param dir the file or directory whose display name to retrieve
	 * @return the display name using fallback hierarchy: System Display Name → Filename → Absolute Path
	 */
	public static String getDisplayName(File dir) {
		try {
			String name = fileSystemView.getSystemDisplayName(dir);
			if (name != null && !name.isEmpty()) return name;
		} catch (NullPointerException | IllegalArgumentException ignored) { }
		return getNameOrPath(dir); // Fallback to actual filename or path.
	}

	/**
	 * Returns the file type description as reported by the operating system.
	 *
	 * @param dir the file whose type description to retrieve
	 * @return the file type description from the OS, or null if the file does not exist or it is unavailable
	 */
	public static String getTypeDescription(File dir) {
		if (false == dir.exists()) return null;
		try {
			return fileSystemView.getSystemTypeDescription(dir);
		} catch (NullPointerException | IllegalArgumentException ignored) {
			return null;
		}
	}

	/**
	 * Determines whether the file is a drive whose type description equals the second label.
	 *
	 * @param dir the file to check
	 * @return true if dir is a drive with that type description, false otherwise
	 */
	public static boolean isDriveWithSecondLabel(File dir) {
		if (false == isDrive(dir))
			return false;
		return labels[1].equals(getTypeDescription(dir));
	}

	/**
	 * Determines whether the file represents a computer node.
	 * <p>
	 * The result is cached by {@link FileInfoCache}.
	 *
	 * @param dir the file to check
	 * @return true if the file represents a computer node, false otherwise
	 */
	public static boolean isComputerNode(File dir) {
		return FileInfoCache.isComputerNode2(dir);
	}

	/**
	 * Determines whether the file is a drive according to the FileSystemView.
	 *
	 * @param dir the file to check
	 * @return true if dir is a drive, false otherwise
	 */
	public static boolean isDrive(File dir) {
		try {
			return fileSystemView.isDrive(dir);
		} catch (NullPointerException | IllegalArgumentException ignored) {
			return false;
		}
	}

	/**
	 * Determines whether the file is a real file system object according to the FileSystemView.
	 *
	 * @param dir the file to check
	 * @return true if dir is a file system object, false otherwise
	 */
	public static boolean isFileSystem(File dir) {
		try {
			return fileSystemView.isFileSystem(dir);
		} catch (NullPointerException | IllegalArgumentException ignored) {
			return false;
		}
	}

	/**
	 * Determines whether the directory is the root of a file system.
	 *
	 * @param dir the file to check
	 * @return true if dir is a file system root, false otherwise
	 */
	public static boolean isFileSystemRoot(File dir) {
		try {
			return fileSystemView.isFileSystemRoot(dir);
		} catch (NullPointerException | IllegalArgumentException ignored) {
			return false;
		}
	}

	/**
	 * Determines whether the file represents a floppy drive, using Swing's FileSystemView.
	 *
	 * @param dir the file to check
	 * @return true if this file represents a floppy drive
	 */
	public static boolean isFloppyDrive(File dir) {
		try {
			return fileSystemView.isFloppyDrive(dir);
		} catch (NullPointerException | IllegalArgumentException ignored) {
			return false;
		}
	}

	/**
	 * Determines whether the file's type description equals the first label.
	 *
	 * @param dir the file to check
	 * @return true if the type description matches, false otherwise
	 */
	public static boolean hasFirstLabel(File dir) {
		return labels[0].equals(getTypeDescription(dir));
	}

	/**
	 * Determines whether the file is a root of the file system view.
	 *
	 * @param dir the file to check
	 * @return true if dir is a root, false otherwise
	 */
	public static boolean isRoot(File dir) {
		try {
			return fileSystemView.isRoot(dir);
		} catch (NullPointerException | IllegalArgumentException ignored) {
			return false;
		}
	}

	/**
	 * Returns the file's name, or the absolute path if the name is empty.
	 *
	 * @param dir the file to extract the name from
	 * @return the file name if not empty, otherwise the absolute path
	 */
	private static String getNameOrPath(File dir) {
		String name = dir.getName();
		if (!name.isEmpty()) return name;
		return dir.getAbsolutePath();
	}

	public static FileSystemView getFileSystemView() {
		return fileSystemView;
	}

	/**
	 * Converts an encoded string into a character array; a single character is XORed with 0x76.
	 */
	private static char[] decodeChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x76;
		}
		return chars;
	}

	/**
	 * Decodes the characters with a positional XOR key (cycling every 7 characters) combined with the seed.
	 * The result is interned.
	 */
	private static String decodeString(int seed, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			switch (i % 7) {
				case 0:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x6C));
					break;
				case 1:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x62));
					break;
				case 2:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x19));
					break;
				case 3:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x1A));
					break;
				case 4:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x3A));
					break;
				case 5:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x16));
					break;
				default:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x76));
					break;
			}
		}
		return new String(chars).intern();
	}
}
