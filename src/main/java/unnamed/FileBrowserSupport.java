/*
 * Adapts the FileTypes, FileUtil and FileCacheUtil helpers to the FileSystemModel interface, using
 * a list of integers as each file's type key. Most methods forward a single call. The picker and
 * the filter list are created on first request and reused afterwards. Files are ranked for sorting
 * by kind, type keys are ordered by compare, and path text passes through the shared AppConfig
 * instance in both directions. A static block fills a small string table once per class load, and
 * getFileDetail and the base directory read from it.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;

public class FileBrowserSupport implements FileSystemModel<List<Integer>>
{
  @Override
  public FilePicker getFilePicker()
  {
    // Created on the first call only; later calls return the same dialog.
    if (delegate == null)
    {
      delegate = new FileChooserDialog();
    }
    return delegate;
  }

  private FilePicker delegate;

  @Override
  public void invalidateCache()
  {
  }

  @Override
  public int getSortIndex(File aFile)
  {
    // Floppy is tested before drive, so a file that passes both checks ranks 2, not 1. The
    // resulting order is computer node 0, drive 1, floppy 2, folders and parentless files 3, other
    // files 4.
    if (FileTypes.isFloppyDrive(aFile))
    {
      return 2;
    }
    if (FileTypes.isComputerNode(aFile))
    {
      return 0;
    }
    if (FileTypes.isDrive(aFile))
    {
      return 1;
    }
    if (aFile.isDirectory() || aFile.getParent() == null)
    {
      return 3;
    }
    return 4;
  }

  @Override
  public String getDisplayName(File aFile)
  {
    return FileTypes.getDisplayName(aFile);
  }

  @Override
  public File getParent(File aFile)
  {
    File parent = FileTypes.getParentFolder(aFile);
    // When FileTypes finds no parent folder, the folder holding the file's backup file is used
    // instead.
    return parent != null?
            parent:
            FileUtil.getBackupFile(aFile).getParentFile();
  }

  @Override
  public boolean listFiles(File aFolder, List<? super File> aDestination)
  {
    return FileTypes.listFilesInto(aFolder, false, aDestination);
  }

  @Override
  public List<Integer> getType(File aLocation)
  {
    // The key is looked up by the parent's absolute path plus the display name, not by the File
    // itself.
    return FileCacheUtil.getFileTypes(
              FileUtil.getParentAbsolutePath(aLocation),
              getDisplayName(aLocation));
  }

  @Override
  public String toDisplayPath(String aPath)
  {
    return pathCodec.encode(aPath);
  }

  @Override
  public String resolvePath(String aPath)
  {
    return pathCodec.decode(aPath);
  }

  @Override
  public int compare(List<Integer> versionA, List<Integer> versionB)
  {
    // Empty lists sort after non-empty ones; two empty lists fall through and compare equal.
    if (versionA.isEmpty() && !versionB.isEmpty())
      return 1;
    if (versionB.isEmpty() && !versionA.isEmpty())
      return -1;

    final int sizeA = versionA.size();
    final int sizeB = versionB.size();

    // Shorter lists sort first whatever their contents, so [9] comes before [1, 2].
    if (sizeA < sizeB)
      return -1;
    if (sizeA > sizeB)
      return 1;

    // Only single-element lists compare by value; equal-size lists with two or more entries always
    // return 0.
    if (sizeA == 1)
    {
      final int vA = versionA.get(0);
      final int vB = versionB.get(0);

      if (vA < vB)
        return -1;
      if (vA > vB)
        return 1;
    }
    return 0;
  }

  private List<FileFilter> fileFilters;
  @Override
  public List<FileFilter> getFilters()
  {
    if (fileFilters == null)
    {
      fileFilters = new ArrayList<>();
      // Filters -1 and -2 come first, then one per type index except 10. With a count of 12 the
      // list is -1, -2, 0 to 9, 11. It is built once, and the same list is returned afterwards.
      final int count = CharMapper.getTypeCount();
      fileFilters.add(FileTypeFilter.of(-1));
      fileFilters.add(FileTypeFilter.of(-2));
      for (int i = 0; i < count; i++)
      {
        if (i == 10)
          continue;
        fileFilters.add(FileTypeFilter.of(i));
      }
    }
    return fileFilters;
  }

  @Override
  public Icon getIcon(File aFile, int fileExt)
  {
    return FileItemFactory.createItem(aFile, fileExt);
  }

  @Override
  public String getFileDetail(File aFile)
  {
    // Returns an empty string when neither check matches; when both match, strings[1] comes before
    // strings[0].
    String result = "";
    if (MainWindow.contains(aFile))
    {
      result += strings[1];
    }
    if (ContentMatcher.contains(aFile))
    {
      result += strings[0];
    }
    return result;
  }

  @Override
  public List<File> getRoots()
  {
    // Copied into a new ArrayList so that callers can add or remove roots without touching the
    // array.
    return new ArrayList<>(Arrays.asList(FileTypes.getRoots()));
  }

  @Override
  public List<File> getRootFolders()
  {
    return FileTypes.getRecentFiles();
  }

  @Override
  public boolean isVirtualFolder(File aFile)
  {
    return FileTypes.isDrive(aFile);
  }

  @Override
  public boolean isLocalFile(File aFile)
  {
    return FileTypes.isFileSystem(aFile);
  }

  @Override
  public boolean hasDisplayName(File aFile)
  {
    return FileTypes.isFileSystemRoot(aFile);
  }

  @Override
  public boolean isTraversable(File aFile)
  {
    // Boolean.TRUE.equals turns a null answer into false.
    return Boolean.TRUE.equals(FileTypes.getFileSystemView().isTraversable(aFile));
  }

  @Override
  public boolean isRoot(File aFile)
  {
    return FileTypes.isRoot(aFile);
  }

  private static final String[] strings;
  private static final File baseDirectory;
  private static final AppConfig pathCodec;


  static
  {
    final String[] decoded = new String[3];
    decodeSegment("", 4, 39, decoded, 0);
    strings = decoded;
    // The system property named by strings[2] must be set, because File's constructor throws on a
    // null path.
    baseDirectory = new File(System.getProperty(strings[2]));
    pathCodec = AppConfig.getInstance();
  }

  // Decodes one segment of length-prefixed entries into the string table.
  private static int decodeSegment(String data, int length, int key, String[] out, int count)
  {
    // Starts at -1 so the first increment lands on 0. After each entry, the character at pos holds
    // the next entry's length, and the increment at the top of the loop steps past it. Returns the
    // next free index in out.
    int pos = -1;
    while (true)
    {
      pos++;
      out[count++] = decode(key, toMaskedChars(data.substring(pos, pos+length)));
      pos += length;
      if (pos >= data.length())
        return count;
      length = data.charAt(pos);
    }
  }

  private static char[] toMaskedChars(String s)
  {
    final char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      // Single-character entries get an extra fixed XOR before the positional pass.
      chars[0] ^= 0x12;
    }
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      final int mask;
      // The mask cycles with position in a period of 7, so index 8 uses the same mask as index 1.
      // Each char is XORed with key^mask, and the result is interned.
      switch (i % 7)
      {
        case 0:
          mask = 74;
          break;
        case 1:
          mask = 55;
          break;
        case 2:
          mask = 20;
          break;
        case 3:
          mask = 111;
          break;
        case 4:
          mask = 58;
          break;
        case 5:
          mask = 7;
          break;
        default:
          mask = 18;
          break;
      }
      chars[i] = (char) (chars[i]^(key^mask));
    }
    return new String(chars).intern();
  }
}
