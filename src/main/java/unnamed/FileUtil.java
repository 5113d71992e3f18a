package unnamed;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import javax.swing.filechooser.FileSystemView;

/**
 File helpers: reading, writing, verifying, locking and naming files.
 **/

public final class FileUtil
{
  private static final String[] STRINGS;

  // Decodes the packed string table.
  static
  {
    String[] decoded = new String[104];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0012';
    int position = -1;
    outer:
    while (true) {
      int key = 66;
      position++;
      String chunk = packed.substring(position,position + chunkLength);
      int stage = -1;
      while (true) {
        String value = decrypt(key,prepareChars(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              break;
            }
            break outer;
          default:
            decoded[count++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0002';
            position = -1;
            break;
        }
        key = 52;
        position++;
        chunk = packed.substring(position,position + chunkLength);
        stage = 0;
      }
    }
    STRINGS = decoded;
  }

  private FileUtil()
  {
  }

  /**
   Returns the file placed under the canonical form of its parent directory,
   or null if the file is null.

   @param file the file to check.
   @return the file under its canonical parent.
   **/
  public static File getCanonicalParent(File file)
  {
    if (file == null) {
      return null;
    }
    try {
      File parent = file.getCanonicalFile().getParentFile();
      File result = new File(parent, file.getName());
      return result;
    }
    catch (IOException | SecurityException ie) {
      String path = file.getAbsolutePath();
      path = normalizePath(path);
      File result = new File(path);
      return result;
    }
  }

  public static File getBackupFile(File file)
  {
    File master = FileInfoCache.getCanonicalFile(file);
    return master;
  }

  public static String getBackupName(File file)
  {
    String master = FileInfoCache.getCanonicalPath(file);
    return master;
  }

  public static void restoreBackup(File file)
  {
    if (! file.exists()) {
      return;
    }
    File backup = getBackupFile(file);
    if (backup.getName().equals(file.getName())) {
      return;
    }
    backup.renameTo(file);
  }

  public static String verifyContents(File file, ByteBuffer backup,
      ByteBuffer contents, boolean bigFile)
  {
    String filePath = file.getAbsolutePath();
    long expectedLength = contents.limit();
    if (backup != null) {
      expectedLength += backup.limit();
    }
    long length = file.length();
    if (length != expectedLength) {
      if (length == 0 && ! file.exists()) {
        return STRINGS[98] + filePath + STRINGS[29];
      }
      else {
        String e1 = STRINGS[2] + filePath + STRINGS[31] + length + STRINGS[70] + expectedLength + STRINGS[93];
        return e1;
      }
    }
    if (! bigFile) {
      return null;
    }
    int offset = 0;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
    }
    catch(FileNotFoundException ex) {
      String e2 = describeFailure(ex,file,STRINGS[42]);
      return e2;
    }
    try {
      FileLock lock;
      try {
        lock = acquireLock(fis.getChannel(),true,filePath);
      }
      catch (IOException ex) {
        String message = ErrorMessages.messageOf(ex);
        return STRINGS[51] + filePath + STRINGS[66] + message;
      }
      try {
        byte[] buffer = new byte[4096];
        byte[] buffer2 = new byte[4096];
        if (backup != null) {
          while (offset < backup.limit()) {
            int chunk = fis.read(buffer,0,backup.limit() - offset);
            if (chunk < 0) {
              break;
            }
            try {
              backup.get(buffer2,0,chunk);
            }
            catch (BufferUnderflowException bue) {
              return STRINGS[83] + filePath + STRINGS[18] + (offset + chunk);
            }
            for (int i = 0; i < chunk; i++) {
              if (buffer[i] != buffer2[i]) {
                return STRINGS[0] + filePath + STRINGS[71] + (offset + i);
              }
            }
            offset += chunk;
          }
        }
        for (;;) {
          int chunk = fis.read(buffer,0,buffer.length);
          if (chunk < 0) {
            break;
          }
          try {
            contents.get(buffer2,0,chunk);
          }
          catch (BufferUnderflowException bue) {
            return STRINGS[0] + filePath + STRINGS[71] + (offset + chunk);
          }
          for (int i = 0; i < chunk; i++) {
            if (buffer[i] != buffer2[i]) {
              return STRINGS[0] + filePath + STRINGS[71] + (offset + i);
            }
          }
          offset += chunk;
        }
      }
      catch (IOException ex) {
        String e2 = describeFailureOf(ex,file,STRINGS[24]);
        return e2;
      }
      finally {
        releaseLock(lock,filePath);
      }
    }
    finally {
      closeQuietly(fis);
    }
    if (offset < expectedLength) {
      return STRINGS[2] + filePath + STRINGS[55] + offset;
    }
    return null;
  }

  public static void collectFiles(File file, Set< ? super File> collector)
  {
    collector.add(file);
    File[] files = file.listFiles();
    if (files == null) {
      return;
    }
    for (File f : files) {
      if (! collector.contains(f)) {
        collectFiles(f,collector);
      }
    }
  }

//-----------------------------------------------------------------------------
//
//-----------------------------------------------------------------------------

  public static void closeQuietly(Closeable object)
  {
    if (object == null) {
      return;
    }
    try {
      object.close();
    }
    catch (IOException e) {
      if (object instanceof ServerSocket) {
        reportError(e,STRINGS[8]);
      }
      else if (object instanceof Socket) {
        reportError(e,STRINGS[35]);
      }
      else if (object instanceof RandomAccessFile) {
        reportError(e,STRINGS[26]);
      }
      else if (object instanceof Reader) {
        reportError(e,STRINGS[32]);
      }
      else if (object instanceof Writer) {
        reportError(e,STRINGS[6]);
      }
      else if (object instanceof InputStream) {
        reportError(e,STRINGS[90]);
      }
      else if (object instanceof OutputStream) {
        reportError(e,STRINGS[59]);
      }
      else if (object instanceof ZipFile) {
        reportError(e,STRINGS[34]);
      }
      else {
        reportError(e,object.getClass().getName());
      }
    }
  }

  public static void closeQuietly(OutputStream object)
  {
    if (object == null) {
      return;
    }
    try {
      object.close();
    }
    catch (IOException e) {
      String message = e.getMessage();
      if (! message.startsWith(STRINGS[25])) {
        reportError(e,STRINGS[84]);
      }
    }
  }

  private static void reportError(IOException e, String kind)
  {
    String detail = CommentFormatter.getPrefix();
    String message = ErrorMessages.messageOf(e);
    if (detail == null) {
      detail = "";
    }
    else {
      detail = " " + detail + STRINGS[86];
    }
    Dialogs.showMessage(null,STRINGS[56] + kind + STRINGS[53] + message + STRINGS[43] + detail);
  }

  public static FileOutputStream openOutputStream(File file)
      throws FileNotFoundException
  {
    try {
      FileOutputStream result = new FileOutputStream(file);
      return result;
    }
    catch (FileNotFoundException e1) {
      if (! file.exists()) {
        throw e1;
      }
    }
    try {
      FileOutputStream result = new FileOutputStream(file);
      return result;
    }
    catch (FileNotFoundException e1) {
      if (! file.exists()) {
        throw e1;
      }
    }
    ThreadUtil.sleep(10);
    try {
      FileOutputStream result = new FileOutputStream(file);
      return result;
    }
    catch (FileNotFoundException e1) {
      if (! file.exists()) {
        throw e1;
      }
    }
    ThreadUtil.sleep(100);
    FileOutputStream result = new FileOutputStream(file);
    return result;
  }

  public static RandomAccessFile openRandomAccessFile(File file)
      throws FileNotFoundException
  {
    try {
      RandomAccessFile result = new RandomAccessFile(file,STRINGS[74]);
      return result;
    }
    catch (FileNotFoundException e1) {
      if (! file.exists()) {
        throw e1;
      }
    }
    try {
      RandomAccessFile result = new RandomAccessFile(file,STRINGS[16]);
      return result;
    }
    catch (FileNotFoundException e1) {
      if (! file.exists()) {
        throw e1;
      }
    }
    ThreadUtil.sleep(10);
    try {
      RandomAccessFile result = new RandomAccessFile(file,STRINGS[16]);
      return result;
    }
    catch (FileNotFoundException e1) {
      if (! file.exists()) {
        throw e1;
      }
    }
    ThreadUtil.sleep(100);
    RandomAccessFile result = new RandomAccessFile(file,STRINGS[16]);
    return result;
  }

  public static File createTempDir()
  {
    for (int i = 0 ; i < 10; i++) {
      try {
        File tempFile = File.createTempFile(STRINGS[38],"");
        if (tempFile.delete()) {
          // Correct result.
        }
        else if (tempFile.exists()) {
          String path = tempFile.getAbsolutePath();
          Console.errorLine(STRINGS[47] + path + STRINGS[40]);
        }
        File tempDir = new File(tempFile.getParentFile(),tempFile.getName() + STRINGS[61]);
        if (tempDir.exists()) {
        }
        else if (tempDir.mkdir()) {
          return tempDir;
        }
      }
      catch (IOException e1) {
      }
    }
    return null;
  }

  public static File createNamedTempDir(String insert)
  {
    String tempRoot = System.getProperty(STRINGS[81]);
    int attempt = 0;
    for (;;) {
      File file = new File(tempRoot,insert + attempt);
      if (file.exists()) {
      }
      else if (file.mkdir()) {
        return file;
      }
      else if (attempt > 1000) {
        return null;
      }
      ++ attempt;
    }
  }

  public static void deleteOrLog(File target, String action)
  {
    if (target.delete()) {
    }
    else if (! target.exists()) {
    }
    else {
      String path = target.getAbsolutePath();
      Console.errorLine(STRINGS[44] + path + STRINGS[97] + action + STRINGS[60]);
    }
  }

  public static String describeFilePath(File target)
  {
    String path = target.getAbsolutePath();
    String result = STRINGS[78] + path + STRINGS[102];

    return result;
  }

  public static boolean deleteRecursively(File node, String label)
  {
    File[] items = node.listFiles();
    if (items == null) {
      return true;
    }
    boolean reportError = false;
    for (File item : items) {
      if (item.isFile()) {
        if (item.delete()) {
          continue;
        }
        reportError = true;
        continue;
      }
      else if (item.isDirectory()) {
        boolean recursive = deleteRecursively(item,null);
        if (! recursive) {
          reportError = true;
          continue;
        }
      }
      else {
        continue;
      }
      boolean delete = item.delete();
      if (! delete) {
        reportError = true;
      }
    }
    if (reportError && label != null) {
      String path = node.getAbsolutePath();
      Console.errorLine(STRINGS[4] + path + STRINGS[41] + label + STRINGS[92]);
    }
    boolean result = ! reportError;
    return result;
  }

  public static String describeFailure(Exception ex, File file)
  {
    String filePath = file.getAbsolutePath();
    String exceptionMessage = ErrorMessages.messageOf(ex);
    String result = STRINGS[100] + filePath + STRINGS[19] + exceptionMessage;

    return result;
  }

  public static String buildFileName(String text, File parent, String append,
      String expectedExtension)
  {
    if (parent == null) {
      String  result;
      result = text + append;
      return result;
    }
    String origin = parent.getName();
    if (expectedExtension != null) {
      if (origin.endsWith(expectedExtension)) {
        String newName = origin.substring(0,origin.length() - expectedExtension.length());
        origin = newName;
      }
    }
    String parentPath = getParentAbsolutePath(parent);
    if (parentPath == null) {
      String result = origin + append;
      return result;
    }
    else {
      parentPath = getParentAbsolutePath(parent);
      String result = origin + append + STRINGS[21] + parentPath;
      return result;
    }
  }

  public static String describeParent(File file)
  {
    if (file == null) {
      String  result;
      result = STRINGS[76];
      return result;
    }
    String parent = file.getParent();
    if (parent == null) {
      String  name = file.getName();
      String result = STRINGS[89] + name;
      return result;
    }
    String name = file.getName();
    String result = STRINGS[85] + name + STRINGS[68] + parent;
    return result;
  }

  public static String describeFailure(Exception ex, File file, String kind)
  {
    String path = file.getAbsolutePath();
    String message = ErrorMessages.messageOf(ex);
    String result = STRINGS[36] + path + STRINGS[62] + kind + STRINGS[11] + message;

    return result;
  }

  public static String describeFailureOf(Exception ex, File file, String kind)
  {
    String path = file.getAbsolutePath();
    String message = ErrorMessages.messageOf(ex);
    String result = STRINGS[5] + kind + STRINGS[73] + path + STRINGS[19] + message;
    return result;
  }

  public static File normalizeFile(File file)
  {
    String normalized = normalizePath(file.getAbsolutePath());
    return new File(normalized);
  }

  public static String normalizePath(String path)
  {
    File intermediary = new File(path);
    List<String> atoms = new ArrayList<String>();
    while (intermediary != null) {
      String name = intermediary.getName();
      File current = intermediary;
      intermediary = intermediary.getParentFile();
      if (intermediary != null || ! name.isEmpty()) {
        if (! name.isEmpty()) {
          atoms.add(name);
        }
        continue;
      }
      String rootPath = current.getPath();
      if (rootPath.endsWith(File.separator)) {
        rootPath = rootPath.substring(0,rootPath.length() - 1);
      }
      atoms.add(rootPath);
    }
    List<String> sequence = new ArrayList<String>(atoms.size());
    int backups = 0;
    int cursor = 0;
    while (cursor < atoms.size()) {
      String atom = atoms.get(cursor);
      if (atom.equals("")) {
      }
      else if (atom.equals(STRINGS[7])) {
        ++ backups;
      }
      else if (backups > 0 && cursor < atoms.size() - 1) {
        -- backups;
      }
      else {
        sequence.add(atom);
      }
      ++ cursor;
    }
    StringBuilder builder = new StringBuilder();
    cursor = sequence.size();
    builder.append(sequence.get(cursor - 1));
    cursor -= 2;
    while (cursor >= 0) {
      builder.append(File.separatorChar);
      builder.append(sequence.get(cursor));
      -- cursor;
    }
    String result = builder.toString();

    return result;
  }

  public static File getDirectoryOrParent(File target)
  {
    if (target == null) {
      return target;
    }
    if (target.isDirectory()) {
      return target;
    }
    target = target.getParentFile();
    return target;
  }

  public static File getUserDirectory()
  {
    File  dir;
    if (PlatformDetector.isMac()) {
      dir = new File(System.getProperty(STRINGS[50]) + File.separator + STRINGS[91]);
    }
    else {
      dir = FileSystemView.getFileSystemView().getDefaultDirectory();
      if (dir == null) {
        dir = new File(System.getProperty(STRINGS[27]));
      }
    }
    boolean tried = false;
    for (;;) {
      if (dir.exists() && dir.isDirectory()) {
        break;
      }
      File parent = dir.getParentFile();
      if (parent == null) {
        if (tried) {
          return dir;
        }
        dir = new File(System.getProperty(STRINGS[33]));
        tried = true;
        continue;
      }
      dir = parent;
    }

    return dir;
  }

  public static String commonParentPath(List<? extends File> files)
  {
    if (files.isEmpty()) {
      return null;
    }
    for (File file : files) {
      if (file == null) {
        return null;
      }
    }
    if (files.size() == 1) {
      String result = getDirectoryPath(files.get(0).getAbsolutePath());
      return result;
    }
    String result = commonPrefix(files.get(0).getAbsolutePath(),files.get(1).getAbsolutePath());
    for (int i = 2; i < files.size(); i++) {
      if (result == null) {
        break;
      }
      result = commonPrefix(result,files.get(i).getAbsolutePath());
    }
    result = getDirectoryPath(result);

    return result;
  }

  /** Whether the directory holds a file or directory of the given name (an empty name is none). */
  public static boolean hasChild(File dir, String name)
  {
    return dir != null && name != null && !name.isEmpty() && new File(dir, name).exists();
  }

  public static boolean isSubPath(File possiblePath,File target)
  {
    if (! possiblePath.isDirectory()) {
      return false;
    }
    String possibleName = possiblePath.getAbsolutePath();
    String targetName = target.getAbsolutePath();
    if (targetName.startsWith(possibleName)) {
      int extra = possibleName.length() - (possibleName.endsWith(File.separator) ? 1 : 0);
      if (targetName.length() > extra && targetName.charAt(extra) == File.separatorChar) {
        return true;
      }
    }
    // Fall back to comparing each ancestor of the target with the directory.
    for (File ancestor = target; ancestor != null; ancestor = ancestor.getParentFile()) {
      if (isSameFile(ancestor,possiblePath)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isEqualPath(File dir1, File dir2)
  {
    if ((dir1 == null) != (dir2 == null)) {
      return false;
    }
    else if (dir1 == null) {
    }
    else if (! dir1.equals(dir2)) {
      return false;
    }
    else if (! dir1.getClass().equals(dir2.getClass())) {
      return false;
    }
    return true;
  }

  public static boolean isSamePath(File dir1, File dir2)
  {
    if ((dir1 == null) != (dir2 == null)) {
      return false;
    }
    else if (dir1 == null) {
    }
    else if (! isSameFile(dir1,dir2)) {
      return false;
    }
    else if (! dir1.getClass().equals(dir2.getClass())) {
      return false;
    }
    return true;
  }

  public static File sanitizeName(File file)
  {
    if (file == null) {
      return null;
    }
    if (! file.getName().endsWith(" ") || ! file.exists()) {
      return file;
    }
    try {
      CompatUtils.checkPath(file);
      return file;
    }
    catch (InvalidPathException ex) {
      String path = file.getPath().replaceAll(STRINGS[67],"");
      return new File(path);
    }
  }

  public static String getDirectoryPath(String path)
  {
    if (path == null) {
      return null;
    }
    File file = new File(path);
    if (file.isDirectory()) {
      return path;
    }
    int index = path.lastIndexOf(File.separatorChar);
    if (index >= 0) {
      String newPath = path.substring(0,index + 1);
      file = new File(newPath);
      if (file.isDirectory()) {
        return newPath;
      }
    }
    return null;
  }

  public static String commonPrefix(String string1, CharSequence string2)
  {
    if (string1 == null || string2 == null) {
      return null;
    }
    int maxLength = Math.min(string1.length(),string2.length());
    int i = 0;
    int length = 0;
    while (i < maxLength && string1.charAt(i) == string2.charAt(i)) {
      if (i == maxLength - 1 || string1.charAt(i) == File.separatorChar) {
        length = i + 1;
      }
      i ++;
    }
    if (length == 0) {
      return null;
    }
    return string1.substring(0,length);
  }

  public static String getParentAbsolutePath(File f)
  {
    String parentDirectoryPath = null;
    File parentDirectory = f.getParentFile();
    if (parentDirectory != null) {
      parentDirectoryPath = parentDirectory.getAbsolutePath();
    }
    return parentDirectoryPath;
  }

  public static String getParentPathOf(String path)
  {
    String parentPath = null;
    File f = new File(path);
    File parent = f.getParentFile();
    if (parent != null) {
      parentPath = parent.getAbsolutePath();
    }
    return parentPath;
  }

  public static String describeUrl(URL url)
  {
    String result = STRINGS[52] + url + STRINGS[75];
    return result;
  }

  public static String formatFileMessage(File file)
  {
    String path = file.getAbsolutePath();
    String result = STRINGS[99] + path + STRINGS[102];
    return result;
  }

  public static char[] readFully(Reader in, int[] sizeHolder)
  {
    int size = 0;
    char[] array = new char[1000];
    try {
      int readSize;
      while ((readSize = in.read(array,size,array.length - size)) >= 0) {
        size += readSize;
        if (size < array.length) {
          continue;
        }
        char[] newArray = new char[2 * array.length];
        System.arraycopy(array,0,newArray,0,array.length);
        array = newArray;
      }
    }
    catch (IOException e1) {
      sizeHolder[0] = 0;
      char[] result = {};
      return result;
    }
    sizeHolder[0] = size;
    return array;
  }

  public static EncodedValue readBytes(File file, int chunkLimit) {
    int offset = 0;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
    }
    catch (FileNotFoundException ex) {
      String s = describeFailure(ex,file,STRINGS[24]);
      return new EncodedValue(s);
    }
    int blockLength;
    byte[] blockBytes;
    try {
      String filePath = file.getAbsolutePath();
      FileLock lock;
      try {
        lock = acquireLock(fis.getChannel(),true,filePath);
      }
      catch (IOException ex) {
        String message = ErrorMessages.messageOf(ex);
        String s = STRINGS[77] + filePath + STRINGS[13] + message;
        return new EncodedValue(s);
      }
      long longLength = file.length();
      if (longLength > Integer.MAX_VALUE) {
        releaseLock(lock,filePath);
        String s = STRINGS[80] + filePath + STRINGS[58];
        return new EncodedValue(s);
      }
      blockLength = (chunkLimit > 0) ?
          Math.min(chunkLimit,(int) longLength) :
          (int) longLength;
      blockBytes = new byte[blockLength];
      int remainingLength = blockLength;
      try {
        while (remainingLength > 0) {
          int readSize = fis.read(blockBytes,offset,remainingLength);
          if (readSize < 0) {
            break;
          }
          offset += readSize;
          remainingLength -= readSize;
        }
      }
      catch (IOException ex) {
        String s = describeFailureOf(ex,file,STRINGS[24]);
        return new EncodedValue(s);
      }
      finally {
        releaseLock(lock,filePath);
      }
    }
    finally {
      closeQuietly(fis);
    }
    if (offset < blockLength) {
      String filePath = file.getAbsolutePath();
      String s = STRINGS[82] + filePath + STRINGS[14];
      return new EncodedValue(s);
    }
    return new EncodedValue(blockBytes,offset);
  }

  public static TextBuffer readText(File file, Charset charset)
  {
    TextBuffer result = readTextDetailed(file,charset,0,EnumSet.noneOf(TextReadOption.class));
    return result;
  }

  public static TextBuffer readText(File file, Charset charset, int maxChunkSize)
  {
    TextBuffer result = readTextDetailed(file,charset,maxChunkSize,EnumSet.noneOf(TextReadOption.class));
    return result;
  }

  public static TextBuffer readText(File file, Charset charset, EnumSet<TextReadOption> options)
  {
    TextBuffer result = readTextDetailed(file,charset,0,options);
    return result;
  }

  public static TextBuffer readTextDetailed(File file, Charset charset, int maxChunkSize, EnumSet<TextReadOption> options)
  {
    String filePath = file.getAbsolutePath();
    TextBuffer result = new TextBuffer();
    result.valid = file.exists();
    if (! result.valid) {
      result.text = STRINGS[2] + filePath + STRINGS[17];
      return result;
    }
    long longLength = file.length();
    if (longLength > Integer.MAX_VALUE) {
      result.text = STRINGS[2] + filePath + STRINGS[103];
      return result;
    }
    int fileLength = (int) longLength;
    byte[] fileBytes = new byte[fileLength];
    result.timestamp = file.lastModified();
    int bytesRead = 0;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
    }
    catch (FileNotFoundException ex) {
      result.text = describeFailure(ex,file,STRINGS[24]);
      return result;
    }
    try {
      FileLock lock;
      try {
        lock = acquireLock(fis.getChannel(),true,filePath);
      }
      catch (IOException ex) {
        String message = ErrorMessages.messageOf(ex);
        result.text = STRINGS[77] + filePath + STRINGS[95] + message;
        return result;
      }
      try {
        int remainingLength = fileBytes.length - bytesRead;
        while (remainingLength > 0) {
          int readSize = 0;
          try {
            readSize = fis.read(fileBytes,bytesRead,remainingLength);
          }
          catch (IOException ex) {
            result.text = describeFailureOf(ex,file,STRINGS[24]);
            return result;
          }
          if (readSize < 0) {
            break;
          }
          bytesRead += readSize;
          if (bytesRead < 0) {
            result.text = STRINGS[2] + filePath + STRINGS[45];
            return result;
          }
          remainingLength -= readSize;
          if (remainingLength == 0) {
            if (maxChunkSize > 0) {
              if (bytesRead >= maxChunkSize) {
                break;
              }
            }
          }
          else {
            continue;
          }
          // Buffer full: grow it and keep reading.
          remainingLength = (fileBytes.length + 10) / 2;
          if (remainingLength < 0 || fileBytes.length + remainingLength < 0) {
            remainingLength = Integer.MAX_VALUE - fileBytes.length;
          }
          byte[] chunkArray = new byte[fileBytes.length + remainingLength];
          System.arraycopy(fileBytes,0,chunkArray,0,fileBytes.length);
          fileBytes = chunkArray;
        }
        if (bytesRead < fileLength) {
          result.label = STRINGS[48];
        }
        else if (bytesRead > fileLength) {
          result.label = STRINGS[15];
        }
      }
      finally {
        releaseLock(lock,filePath);
      }
    }
    finally {
      closeQuietly(fis);
    }
    if (fileBytes.length % 2 == 1) {
      if (charset instanceof Utf16Charset) {
        result.eof = true;
        filePath = file.getAbsolutePath();
        String csname = charset.displayName();
        result.text = STRINGS[28] + filePath + STRINGS[22] + csname + STRINGS[39];
        return result;
      }
    }
    CharBuffer decodedText;
    try {
      DecodeResult decodeResult = CharsetUtils.decodeBytes(fileBytes,0,bytesRead,charset);
      decodedText = decodeResult.getText();
      result.binary = decodeResult.isBomFound();
      result.charset = decodeResult.getCharset();
    }
    catch (DecodeException error) {
      result.eof = true;
      filePath = file.getAbsolutePath();
      String csname = charset.displayName();
      String message = ErrorMessages.messageOf(error);
      result.text = STRINGS[63] + filePath + STRINGS[79] + csname + STRINGS[10] + message + STRINGS[72];
      return result;
    }
    result.chars = decodedText.array();
    result.size = decodedText.length();
    if (options.contains(TextReadOption.NEWLINES)) {
      result.size = FileNames.normalizeNewlines(result.chars,bytesRead);
    }
    return result;
  }

  static public UrlTextResult readUrlText(URL url, Charset charset)
  {
    UrlTextResult result = null;
    InputStream is = null;
    try {
      is = url.openStream();
    }
    catch (IOException ex) {
      String error = describeUrlFailure(ex,url);
      result = new UrlTextResult(error,true);
      return result;
    }
    BufferedReader reader = new BufferedReader(new InputStreamReader(is,charset));
    StringBuilder sb = new StringBuilder();
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        sb.append(line).append('\n');
      }
    }
    catch (IOException ex) {
      String error = describeUrlFailureOf(ex,url);
      result = new UrlTextResult(error,true);
      return result;
    }
    finally {
      closeQuietly(reader);
    }
    result = new UrlTextResult(sb.toString(),false);
    return result;
  }

  public static FileLock acquireLock(FileChannel channel, boolean shared, String filePath)
      throws IOException
  {
    return acquireLock(channel,0L,Long.MAX_VALUE,shared,filePath);
  }

  public static FileLock acquireLock(FileChannel channel, long start, long end, boolean shared, String filePath)
      throws IOException
  {
    FileLock result;
    try {
      result = tryAcquireLock(channel,start,end,shared,filePath);
      return result;
    }
    catch (OverlappingFileLockException ex) {
      RuntimeException runtimeException = new RuntimeException();
      String trace = StackTraces.stackTraceOf(runtimeException);
      String message = ErrorMessages.messageOf(ex);
      long time = System.currentTimeMillis();
      message = message + STRINGS[11] + filePath + STRINGS[69] + time + "\n" + trace + STRINGS[1];
      throw new RuntimeException(message);
    }
  }

  public static FileLock tryAcquireLock(FileChannel channel, long start, long end, boolean shared, String filePath)
      throws IOException
  {
    int times = 4;
    for (int i = 0; i < times; i ++) {
      FileLock result = null;
      try {
        result = channel.tryLock(start,end,shared);
      }
      catch (IOException ex) {
        if (ex instanceof ClosedChannelException) {
          throw ex;
        }
        return null;
      }
      catch (Error ex) {
        Throwable cause = ex.getCause();
        if (cause instanceof IOException) {
          return null;
        }
        throw ex;
      }
      if (result != null) {
        return result;
      }
      if (i == 1) {
        ThreadUtil.sleep(10);
      }
      else if (i == 2) {
        ThreadUtil.sleep(100);
      }
    }
    throw new IOException(STRINGS[88]);
  }

  public static void releaseLock(FileLock lock, String filePath)
  {
    if (lock == null) {
      return;
    }
    try {
      lock.release();
    }
    catch (IOException e) {
      // Ignored.
    }
  }

  public static File uriToFile(URI uri)
  {
    if (! uri.getScheme().equals(STRINGS[30])) {
      return null;
    }
    File result = new File(uri);
    return result;
  }

  public static String describeUriFailure(Exception ex, URI uri)
  {
    String uriString = String.valueOf(uri);
    String message = ErrorMessages.messageOf(ex);
    String result = STRINGS[46] + uriString + STRINGS[19] + message;
    return result;
  }

  public static String describeUrlFailure(Exception ex, URL url)
  {
    String urlString = String.valueOf(url);
    String message = ErrorMessages.messageOf(ex);
    String result = STRINGS[65] + urlString + STRINGS[101] + message;
    return result;
  }

  public static String describeUriFailureOf(Exception ex, URI uri)
  {
    String uriString = String.valueOf(uri);
    String message = ErrorMessages.messageOf(ex);
    String result = STRINGS[20] + uriString + STRINGS[19] + message;
    return result;
  }

  public static String describeUrlFailureOf(Exception ex, URL url)
  {
    String urlString = String.valueOf(url);
    String message = ErrorMessages.messageOf(ex);
    String result = STRINGS[37] + urlString + STRINGS[19] + message;
    return result;
  }

  public static String describeUriFailureAgain(Exception ex, URI uri)
  {
    String uriString = String.valueOf(uri);
    String message = ErrorMessages.messageOf(ex);
    String result = STRINGS[49] + uriString + STRINGS[19] + message;
    return result;
  }

  //-----------------------------------------------------------------------------

  public static String writeText(File file, Charset charset, String contents, EnumSet<SaveCheckOption> saveOptions)
  {
    char[] array = contents.toCharArray();
    char[] array2 = array;
    int size = array.length;
    char[] chars = array2;
    int length = size;
    String result = writeText(file,charset,chars,length,saveOptions);
    return result;
  }

  public static String writeText(File file, Charset charset, EnumSet<SaveCheckOption> saveOptions, String contents)
  {
    char[] contents2 = contents.toCharArray();
    char[] array = contents2;
    int length = contents2.length;
    char[] chars = array;
    int size = length;
    String result = writeText(file,charset,chars,size,saveOptions);
    return result;
  }

  public static String writeText(File file, Charset charset, char[] contentChars, int contentLength, EnumSet<SaveCheckOption> saveOptions)
  {
    restoreBackup(file);
    ByteBuffer contentBuffer;
    boolean userSaved = saveOptions.contains(SaveCheckOption.USER_SAVE);
    char[] chars = contentChars;
    int size = contentLength;
    try {
      contentBuffer = CharsetUtils.encodeChars(chars,0,size,charset);
    }
    catch (DecodeException ex2) {
      int index = ex2.getIndex();
      String detail = "";
      if (index >= 0) {
        String context = FileNames.textUpTo(contentChars,contentLength,index);
        detail = STRINGS[64] + context + "";
      }
      String message = ErrorMessages.messageOf(ex2);
      String result = STRINGS[57] + message + detail;
      return result;
    }
    ByteBuffer bom = null;
    String filePath = file.getAbsolutePath();
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
    }
    catch (FileNotFoundException ex) {
      String result = describeFailure(ex,file,STRINGS[12]);
      return result;
    }
    // Save to file.
    try {
      FileLock lock;
      try {
        lock = acquireLock(fos.getChannel(),false,filePath);
      }
      catch (IOException ex) {
        String message = ErrorMessages.messageOf(ex);
        String s = STRINGS[9] + filePath + STRINGS[13] + message;
        return s;
      }
      if (saveOptions.contains(SaveCheckOption.BOM)) {
        byte[] bomArray = CharsetUtils.getBom(charset);
        if (bomArray != null) {
          bom = ByteBuffer.wrap(bomArray);
        }
      }
      try {
        if (bom != null) {
          fos.getChannel().write(bom);
        }
        fos.getChannel().write(contentBuffer);
        fos.flush();
      }
      catch (IOException ex) {
        String error = describeFailureOf(ex,file,STRINGS[23]);
        String result= error + STRINGS[87];
        return result;
      }
      finally {
        releaseLock(lock,filePath);
      }
    }
    finally {
      closeQuietly((Closeable) fos);
    }
    if (! saveOptions.contains(SaveCheckOption.CHECK)) {
      return null;
    }
    // Verify save to file.
    if (bom != null) {
      bom.rewind();
    }
    contentBuffer.rewind();
    String verifyReport = verifyContents(file,bom,contentBuffer,saveOptions.contains(SaveCheckOption.DETAIL_CHECK));
    if (verifyReport == null) {
      return null;
    }
    // Try again.
    try {
      fos = new FileOutputStream(file);
    }
    catch (FileNotFoundException ex) {
      String result = describeFailure(ex,file,STRINGS[23]);
      return result;
    }
    try {
      if (bom != null) {
        bom.rewind();
      }
      contentBuffer.rewind();
      FileLock lock;
      try {
        lock = acquireLock(fos.getChannel(),false,filePath);
      }
      catch (IOException ex) {
        String message = ErrorMessages.messageOf(ex);
        String s = STRINGS[94] + filePath + STRINGS[13] + message;
        return s;
      }
      try {
        if (bom != null) {
          fos.getChannel().write(bom);
        }
        fos.getChannel().write(contentBuffer);
        fos.flush();
      }
      catch (IOException ex) {
        String error = describeFailureOf(ex,file,STRINGS[23]);
        String close;
        if (userSaved) {
          close = STRINGS[3];
        }
        else {
          close = "";
        }
        String result= error + STRINGS[54] + close;
        return result;
      }
      finally {
        releaseLock(lock,filePath);
      }
    }
    finally {
      closeQuietly((Closeable) fos);
    }
    // Verify rewrite.
    if (bom != null) {
      bom.rewind();
    }
    contentBuffer.rewind();
    verifyReport = verifyContents(file,bom,contentBuffer,saveOptions.contains(SaveCheckOption.DETAIL_CHECK));
    if (verifyReport == null) {
      return null;
    }
    String string = STRINGS[96] + verifyReport;
    return string;
  }

  public static boolean saveWithPrompt(File file, Charset charset, boolean saveBom, char[] contentChars, int contentLength, boolean checkPath, boolean forceSave, Component component)
  {
    if (checkPath && file.exists() && ! Dialogs.confirmOverwrite(component,file)) {
      return false;
    }
    EnumSet<SaveCheckOption> saveOptions;
    if (saveBom) {
      saveOptions = EnumSet.of(SaveCheckOption.BOM);
    }
    else {
      saveOptions = EnumSet.noneOf(SaveCheckOption.class);
    }
    String report = FileUtil.writeText(file,charset,contentChars,contentLength,saveOptions);
    if (report == null) {
      return true;
    }
    else if (! forceSave) {
      return false;
    }
    else {
      Dialogs.showError(component,report);
      return false;
    }
  }

  public static boolean saveWithPrompt(File file, Charset charset, boolean saveBom, String contents, boolean checkPath, boolean forceSave, Component component)
  {
    char[] contentArray = contents.toCharArray();
    char[] array2 = contentArray;
    int length = contentArray.length;
    char[] contentChars = array2;
    int contentLength = length;
    boolean result = saveWithPrompt(file,charset,saveBom,contentChars,contentLength,checkPath,forceSave,component);
    return result;
  }

  public static boolean isSameFile(File file1, File file2)
  {
    return (file1 == null) == (file2 == null)
        && (file1 == null || getBackupFile(file1).equals(getBackupFile(file2)));
  }

  /** Whether two files are the same ({@link #isSameFile}). */
  public static boolean sameFile(File file1, File file2)
  {
    return isSameFile(file1,file2);
  }

  /** Whether two files are the same and of the same kind ({@link #isSamePath}). */
  public static boolean samePath(File dir1, File dir2)
  {
    return isSamePath(dir1,dir2);
  }

  /** Whether two files are equal and of the same kind ({@link #isEqualPath}). */
  public static boolean sameLocation(File dir1, File dir2)
  {
    return isEqualPath(dir1,dir2);
  }

  /** Whether two files (folders) are the same one. */
  public static boolean sameDirectory(File dir1, File dir2)
  {
    return dir1 != null && dir2 != null && isSameFile(dir1,dir2);
  }

  /** The file with "." and ".." taken out of its path ({@link #getNormalizedFile}). */
  public static File normalize(File file)
  {
    return getNormalizedFile(file);
  }

  /** The user's documents folder ({@link #getUserDirectory}). */
  public static File getDefaultDirectory()
  {
    return getUserDirectory();
  }

  /** Writes chars to a file ({@link #saveWithPrompt(File,Charset,boolean,char[],int,boolean,boolean,Component)}). */
  public static boolean writeFile(File file, Charset charset, boolean saveBom, char[] contentChars, int contentLength, boolean checkPath, boolean forceSave, Component component)
  {
    return saveWithPrompt(file,charset,saveBom,contentChars,contentLength,checkPath,forceSave,component);
  }

  public static File getNormalizedFile(File file)
  {
    try {
      File normalized = file.toPath().normalize().toFile();
      if (! isSameFile(normalized,file)) {
        return file;
      }
      return normalized;
    }
    catch (InvalidPathException e) {
      return file;
    }
  }

  private static char[] prepareChars(String packed)
  {
    char[] chars = packed.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x44;
    }
    return chars;
  }

  private static String decrypt(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 11;
          break;
        case 1:
          mask = 44;
          break;
        case 2:
          mask = 98;
          break;
        case 3:
          mask = 124;
          break;
        case 4:
          mask = 98;
          break;
        case 5:
          mask = 60;
          break;
        default:
          mask = 68;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
