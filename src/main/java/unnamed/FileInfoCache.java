package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Cache for file metadata (canonical file, canonical path, computer node detection)
 * to avoid repeated file system calls.
 * <p>
 * Entries are kept in two caches; an entry is looked up in the first and then in the second.
 *
 * @see WeakCache
 * @see HashCache
 * @see javax.swing.filechooser.FileSystemView#isComputerNode(File)
 */
public class FileInfoCache {
	private static final WeakCache<File, FileInfo> fileCache = new WeakCache<File, FileInfo>(100, 1000);

	private static final HashCache<File, FileInfo> pathCache = new HashCache<File, FileInfo>(300, 3000);
	private static final String computerTypeName = decodeString(43, decodeChars(""));

	/**
	 * Retrieves the canonical file object.
	 * <p>
	 * Uses {@link File#getCanonicalFile()}, falling back to normalizing the absolute path
	 * if it throws an {@link IOException} or {@link SecurityException}.
	 *
	 * @param file the file to canonicalize
	 * @return the canonical file object
	 */
	public static File getCanonicalFile(File file) {
		FileInfo fileInfo = getCacheEntry(file);
		if (fileInfo.canonicalFile == null) {
			try {
				fileInfo.canonicalFile = file.getCanonicalFile();
			} catch (IOException | SecurityException e) {
				fileInfo.canonicalFile = new File(FileUtil.normalizePath(file.getAbsolutePath()));
			}
		}
		return fileInfo.canonicalFile;
	}

	/**
	 * Retrieves the canonical path as a string.
	 * <p>
	 * Uses {@link File#getCanonicalPath()}, falling back to normalizing the absolute path
	 * if it throws an {@link IOException} or {@link SecurityException}.
	 *
	 * @param file the file to get the canonical path for
	 * @return the canonical path
	 */
	public static String getCanonicalPath(File file) {
		FileInfo fileInfo = getCacheEntry(file);
		if (fileInfo.canonicalPath == null) {
			try {
				fileInfo.canonicalPath = file.getCanonicalPath();
			} catch (IOException | SecurityException e) {
				fileInfo.canonicalPath = FileUtil.normalizePath(file.getAbsolutePath());
			}
		}
		return fileInfo.canonicalPath;
	}

	/**
	 * Determines whether a file represents a computer node.
	 * <p>
	 * Result is cached after the first call. Evaluates using two criteria:
	 * <ol>
	 * <li>{@link javax.swing.filechooser.FileSystemView#isComputerNode(File)}</li>
	 * <li>{@link FileTypes#getTypeDescription(File)} compared with a decoded type name</li>
	 * </ol>
	 *
	 * @param file the file to test
	 * @return {@code true} if the file represents a computer node, {@code false} otherwise
	 */
	public static boolean isComputerNode2(File file) {
		FileInfo fileInfo = getCacheEntry(file);
		if (!fileInfo.computerNodeChecked) {
			fileInfo.computerNodeChecked = true;
			try {
				fileInfo.computerNode =
						FileTypes.getFileSystemView().isComputerNode(file) ||
								computerTypeName.equals(FileTypes.getTypeDescription(file));
			} catch (NullPointerException | IllegalArgumentException ignored) {
				fileInfo.computerNode = false;
			}
		}
		return fileInfo.computerNode;
	}

	/**
	 * Retrieves or creates a cache entry for the given file.
	 * <p>
	 * Checks the file cache first, then the path cache. If no entry exists, creates a new one
	 * and stores it in both caches.
	 *
	 * @param file the file to look up
	 * @return the cache entry (newly created if not found)
	 */
	private static FileInfo getCacheEntry(File file) {
		FileInfo fileInfo = fileCache.get(file);
		if (fileInfo == null) {
			fileInfo = pathCache.get(file);
		}

		if (fileInfo == null) {
			fileInfo = new FileInfo();
			FileInfoCache.fileCache.put(file, fileInfo);
			FileInfoCache.pathCache.put(file, fileInfo);
		}
		return fileInfo;
	}

	/**
	 * Decodes the characters with a positional XOR key (cycling every 7 characters) combined with the seed.
	 * The result is interned.
	 *
	 * @param seed the value combined with each positional key
	 * @param chars the characters to decode (modified in place)
	 * @return the decoded string, interned
	 */
	private static String decodeString(int seed, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			switch (i % 7) {
				case 0:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x67));
					break;
				case 1:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x4F));
					break;
				case 2:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x29));
					break;
				case 3:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x5F));
					break;
				case 4:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x23));
					break;
				case 5:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x62));
					break;
				default:
					chars[i] = ((char) (chars[i] ^ seed ^ 0x75));
					break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * Converts an encoded string into a character array; a single character is XORed with 0x75.
	 *
	 * @param input the string to convert
	 * @return the character array
	 */
	private static char[] decodeChars(String input) {
		char[] a = input.toCharArray();
		if (a.length < 2) {
			a[0] ^= 0x75;
		}
		return a;
	}
}
