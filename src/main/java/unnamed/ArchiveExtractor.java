package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipFile;

class ArchiveExtractor {

  /**
   * The archive files to extract
   */
  Set<File> files;

  /**
   * The temporary directory to which all archives are extracted
   */
  private File tempDir;

  private static final String[] strings;

  static {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u000e';
    int pos = -1;
    outer: while (true) {
      int seed = 72;
      pos++;
      String part = packed.substring(pos, pos + partLength);
      int pass = -1;
      while (true) {
        String value = decode(seed, toKeyChars(part));
        switch (pass) {
          case 0:
            decoded[count++] = value;
            if ((pos += partLength) < packedLength) {
              partLength = packed.charAt(pos);
              break;
            }
            strings = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += partLength) < packedLength) {
              partLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0017';
            pos = -1;
            break;
        }
        // Second block of packed strings
        seed = 84;
        pos++;
        part = packed.substring(pos, pos + partLength);
        pass = 0;
      }
    }
  }

  /**
   * Adds a file to the set of known files
   */
  void addFile(File file) {
    files.add(file);
  }

  /**
   * Cleans up the temporary directory again
   */
  final void cleanup() {
    if (tempDir == null) return;

    FileUtil.deleteRecursively(tempDir, strings[3]);
    FileUtil.deleteOrLog(tempDir, strings[3]);
  }

  /**
   * Extracts all archive files into a temporary directory.
   * Files that cannot be opened as archives are skipped.
   */
  final void extractJars() {
    try {
      if (tempDir == null) {
        tempDir = FileUtil.createNamedTempDir(strings[0]);
        if (tempDir == null) return;
        tempDir.deleteOnExit();
      } else {
        FileUtil.deleteRecursively(tempDir, strings[2]);
      }

      for (File file : files) {
        // Try to open the file as an archive
        ZipFile zipFile;
        try {
          zipFile = new ZipFile(file);
        } catch (IOException e) {
          continue;
        }

        // Extract it into the temp folder
        try {
          ZipExtractor.extract(zipFile, tempDir, false, null, false);
        } finally {
          FileUtil.closeQuietly(zipFile);
        }
      }
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Collects all extracted files.
   */
  void collectEntries(Collection<? super File> fileOut,
                              Collection<? super String> relPathsOut) {
    if (tempDir == null) return;

    Set<File> files = new HashSet<>();
    FileUtil.collectFiles(tempDir, files);

    for (File file : files) {
      String relPath = new RelativeFile(file, tempDir).getDisplayPath();

      if (relPath.startsWith(strings[1])) {
        continue;
      }

      // Put in POSIX separators
      if (File.separatorChar != '/') {
        relPath = relPath.replace(File.separatorChar, '/');
      }

      fileOut.add(file);
      relPathsOut.add(relPath);
    }
  }

  /**
   * Initializes the set of files
   */
  final void initFiles() {
    this.files = new HashSet<>();
  }

  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 3;
    }
    return chars;
  }

  private static String decode(int seed, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 7) {
        case 0:
          key = 73;
          break;
        case 1:
          key = 121;
          break;
        case 2:
          key = 5;
          break;
        case 3:
          key = 121;
          break;
        case 4:
          key = 124;
          break;
        case 5:
          key = 97;
          break;
        default:
          key = 3;
          break;
      }
      chars[index] = (char) (chars[index] ^ (seed ^ key));
    }
    return new String(chars).intern();
  }

  /**
   * Rethrows a checked exception without declaring it
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
