package unnamed;

import java.io.File;

/**
 * Wrapper for objects derived from File which includes parent path information for display.
 */
public class RelativeFile extends File {

  private final boolean relative;
  private final String parentPath;
  private final String prefixedPath;
  private static final String[] STRINGS;

  // Decodes the string table.
  static {
    final String[] decoded = new String[8];
    int count = 0;
    String data = "";
    int length = "".length();
    char partLength = '\u0002';
    int key = 5;
    boolean lastSegment = false;
    int pos = -1;
    while (true) {
      pos++;
      decoded[count++] = decode(key, toChars(data.substring(pos, pos + partLength)));
      if ((pos += partLength) < length) {
        partLength = data.charAt(pos);
        continue;
      }
      if (lastSegment) {
        break;
      }
      data = "";
      length = "".length();
      partLength = '\u0002';
      key = 63;
      pos = -1;
      lastSegment = true;
    }
    STRINGS = decoded;
  }

  /**
   * Constructs a RelativeFile from a File.
   *
   * @param file The file to construct the display path for.
   * @param base The file to use as the base for relative calculations.
   */
  public RelativeFile(final File file, final File base) {
    super(file.getAbsolutePath());
    String absolutePath = getAbsolutePath();
    if (isDirectory() && !absolutePath.endsWith(separator)) {
      absolutePath += separatorChar;
    }
    if (base == null) {
      prefixedPath = (absolutePath.startsWith(STRINGS[0])) ? STRINGS[5] + absolutePath : absolutePath;
      parentPath = null;
      relative = false;
      return;
    }
    File currentBase = directoryOf(base);
    currentBase = FileUtil.normalizeFile(currentBase);
    String basePath = currentBase.getAbsolutePath();
    if (!basePath.endsWith(separator)) {
      basePath += separatorChar;
    }
    final StringBuilder pathBuilder = new StringBuilder(STRINGS[2]);
    final StringBuilder parentBuilder = new StringBuilder();
    while (!absolutePath.startsWith(basePath)) {
      currentBase = currentBase.getParentFile();
      if (currentBase == null) {
        prefixedPath = (absolutePath.startsWith(STRINGS[2])) ? STRINGS[4] + absolutePath : absolutePath;
        parentPath = null;
        relative = false;
        return;
      }
      basePath = currentBase.getAbsolutePath();
      if (!basePath.endsWith(separator)) {
        basePath += separatorChar;
      }
      pathBuilder.append(STRINGS[3]);
      parentBuilder.append(STRINGS[1]);
      parentBuilder.append(separatorChar);
    }
    relative = true;
    final String remaining = absolutePath.substring(basePath.length());
    parentBuilder.append(remaining);
    final int lastSlashIndex = parentBuilder.lastIndexOf(separator);
    if (lastSlashIndex == parentBuilder.length() - 1) {
      parentPath = parentBuilder.toString();
    } else if (lastSlashIndex >= 0) {
      parentPath = parentBuilder.substring(0, lastSlashIndex + 1);
    } else {
      parentPath = "";
    }
    // Escape separators and percent signs in the remaining path.
    final int limit = remaining.length();
    for (int i = 0; i < limit; ++i) {
      final char c = remaining.charAt(i);
      if (c == separatorChar) {
        pathBuilder.append(STRINGS[7]);
      } else if (c == '%') {
        pathBuilder.append(STRINGS[6]);
      } else {
        pathBuilder.append(c);
      }
    }
    prefixedPath = pathBuilder.toString();
  }

  /**
   * Constructs a RelativeFile from an absolute path.
   *
   * @param absolutePath The absolute string representation of the file.
   */
  public RelativeFile(final String absolutePath) {
    super(absolutePath);
    relative = false;
    prefixedPath = (absolutePath.startsWith(STRINGS[2])) ? STRINGS[4] + absolutePath : absolutePath;
    parentPath = null;
  }

  /**
   * Constructs a RelativeFile from an encoded path.
   *
   * @param path The encoded path.
   * @param base The file to use as the base for relative calculations.
   * @return The RelativeFile so constructed.
   */
  public static RelativeFile fromString(final String path, final File base) {
    if (path.startsWith(STRINGS[4])) {
      return new RelativeFile(path.substring(4));
    }
    if (path.startsWith(STRINGS[2]) && base != null) {
      final int limit = path.length();
      final File baseDir = directoryOf(base);
      File parent = baseDir;
      int i = 2;
      // Each "%u" moves one directory up.
      while (i < limit - 1 && path.charAt(i) == '%' && path.charAt(i + 1) == 'u') {
        i += 2;
        parent = parent.getParentFile();
        if (parent == null) {
          break;
        }
      }
      final char[] convertedFieldName = new char[limit];
      int convertedFieldNameLength = 0;
      for (; i < limit; ++i) {
        char c = path.charAt(i);
        if (c == '%' && i != limit - 1) {
          c = path.charAt(++i);
          if (c == 's') {
            c = separatorChar;
          }
        }
        convertedFieldName[convertedFieldNameLength++] = c;
      }
      final String child = new String(convertedFieldName, 0, convertedFieldNameLength);
      final File result = new File(parent, child);
      return new RelativeFile(FileUtil.normalizeFile(result), baseDir);
    }
    return new RelativeFile(path);
  }

  /**
   * Constructs a RelativeFile from the a path which may be relative.
   *
   * @param relPath The filepath which may be relative.
   * @param base The file to use as the base for relative calculations.
   * @return The RelativeFile so constructed.
   */
  public static RelativeFile forPath(final String relPath, final File base) {
    String absPath = relPath;
    if (relPath.startsWith("")) {
      absPath = new File(base, relPath).getAbsolutePath();
    }
    absPath = FileUtil.normalizePath(absPath);
    return new RelativeFile(absPath);
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj instanceof File) {
      final RelativeFile right = (obj instanceof RelativeFile) ? ((RelativeFile) obj) : null;
      if (right != null) {
        return right.relative == relative && super.equals(obj)
            && right.prefixedPath.equals(prefixedPath);
      }
      return super.equals(obj);
    }
    return false;
  }

  /**
   * Returns the path of the containing directory, ending with a separator.
   *
   * @return The path of the containing directory, ending with a separator.
   */
  public String getParentPath() {
    if (parentPath == null) {
      final File dir = (isDirectory()) ? this : getParentFile();
      if (dir == null) {
        return "";
      }
      final String path = dir.getAbsolutePath();
      if (path.endsWith(separator)) {
        return path;
      }
      return path + separatorChar;
    }
    return parentPath;
  }

  /**
   * Returns the name of a File, without the path.
   *
   * @return The name of a File, without the path.
   */
  public String getBaseName() {
    if (isDirectory()) {
      return "";
    }
    return getName();
  }

  /**
   * Returns the encoded path.
   *
   * @return The encoded path.
   */
  public String getPrefixedPath() {
    return prefixedPath;
  }

  /**
   * Returns the displayed path, relative to the base if this is a relative file and absolute
   * otherwise.
   *
   * @return The displayed path.
   */
  public String getDisplayPath() {
    if (relative) {
      final String displayPath = parentPath + ((isDirectory()) ? "" : getName());
      if (!displayPath.isEmpty()) {
        if (!displayPath.endsWith(separator) || !isDirectory() || displayPath.length() <= 1) {
          return displayPath;
        }
        return displayPath.substring(0, displayPath.length() - 1);
      }
      return "";
    } else {
      return getAbsolutePath();
    }
  }

  /**
   * Retrieves whether the filename displayed is relative to the source.
   *
   * @return Whether the filename displayed is relative to the source.
   */
  public boolean isRelative() {
    return relative;
  }

  /**
   * If relative, replaces the base File for resolution.
   *
   * @param base The new base File to use for resolution.
   * @return The resolved file.
   */
  public RelativeFile resolve(final File base) {
    return (relative) ? new RelativeFile(this, base) : this;
  }

  /**
   * Returns the path for the file, relative to the base if this is a relative file.
   *
   * @return The path for the file, relative to the base if this is a relative file.
   */
  @Override
  public String toString() {
    if (relative) {
      if (parentPath.startsWith("")) {
        return parentPath + ((isDirectory()) ? "" : getName());
      }
      return "" + separatorChar + parentPath + ((isDirectory()) ? "" : getName());
    }
    return getAbsolutePath();
  }

  private static File directoryOf(final File file) {
    if (file.isDirectory()) {
      return file;
    }
    final File parent = file.getParentFile();
    return (parent == null) ? file : parent;
  }

  private static char[] toChars(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0xa;
    }
    return chars;
  }

  private static String decode(final int key, final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int mask;
      switch (i % 7) {
        case 0:
          mask = 33;
          break;
        case 1:
          mask = 7;
          break;
        case 2:
          mask = 48;
          break;
        case 3:
          mask = 76;
          break;
        case 4:
          mask = 86;
          break;
        case 5:
          mask = 63;
          break;
        default:
          mask = 10;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
