package solsavo;

import java.awt.Component;
import java.io.File;

import javax.swing.JFrame;

import solsavo.tool.LocData;

import unnamed.UrlOpener;
import unnamed.KeyCodec;
import unnamed.ProjectLocationData;
import unnamed.MainWindow;
import unnamed.EditorLauncher;
import unnamed.SourcePathUtils;
import unnamed.MenuHost;

/**
 * A collection of methods for use by solsaVo plugins.
 */
public class PluginUtil {
  private static final KeyCodec urlCodec;
  private static final String[] strings;

  static {
      String[] tmp = new String[2];
      int offset = 0;
      String str = "";
      int len = str.length();
      int n = 3;
      int i = -1;
      while (true) {
          i++;
          tmp[offset++] = PluginUtil.xorString(58, toXoredChars(str.substring(i, i + n)));
          if ((i += n) >= len) {
              break;
          }
          n = str.charAt(i);
      }
      strings = tmp;
      urlCodec = KeyCodec.getInstance(); // get the UrlCodec
  }

  private static char[] toXoredChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
          chars[0] ^= 'Q';
      }
      return chars;
  }

  private static String xorString(int key, char[] chars) {
      int len = chars.length;
      for (int i = 0; i < len; i++) {
          int k;
          switch (i % 7) {
              case 0:  k = ']';     break;
              case 1:  k = 'I';     break;
              case 2:  k = '5';     break;
              case 3:  k = '\023';   break;
              case 4:  k = 'X';     break;
              case 5:  k = 's'; break;
              default: k = 'Q';     break;
          }
          chars[i] ^= key ^ k;
      }
      return new String(chars).intern();
  }

  /**
   * return the String decoded as a filename.
   *
   * @see #encodeFilename(String)
   */
  public static String decodeFilename(String filename) {
    return urlCodec.decodeFilename(filename);
  }

  /**
   * return the String decoded as a URL.
   *
   * @see #encodeURL(String)
   */
  public static String decodeURL(String URL) {
    return urlCodec.decodeUrl(URL);
  }

  /**
   * show documentation for the given URL fragment.
   *
   * @param urlFragment     the part of the documentation URL to show.
   * @param dialogDecorator a component used as the parent for any dialog
   * @see #getJDKDocumentationRoot()
   */
  public static void doc(String urlFragment, Component dialogDecorator) {
    UrlOpener.showDoc(urlFragment, dialogDecorator);
  }

  /**
   * return the String encoded so that it can be safely used as a filename.
   *
   * @see #decodeFilename(String)
   */
  public static String encodeFilename(String filename) {
    return urlCodec.encodeFilename(filename);
  }

  /**
   * return the String encoded so that it can be safely used as a URL.
   *
   * @see #decodeURL(String)
   */
  public static String encodeURL(String URL) {
    return urlCodec.encodeUrl(URL);
  }

  /**
   * return the recommended parent frame for dialogs.
   */
  public static JFrame getDialogParent() {
    return MainWindow.getInstance();
  }


  /**
   * get the JDK documentation root.
   */
  public static String getJDKDocumentationRoot() {
    return MainWindow.getInstance().getJdkDocRoot();
  }


  /**
   * open a source file editor on the given class, searching the given
   * paths if its file is not otherwise known.
   *
   * @param fullClassName    the name of the class
   * @param simpleClassName  the name used to look up the class's file
   * @param project          additional name information
   * @param sourcePathLine   the line number to jump to
   * @param lineToColumnDatum location data passed on to the editor
   * @param paths            directories to search for the source file
   */
  public static void openClass(
      String fullClassName,
      String simpleClassName,
      String project,
      int sourcePathLine,
      LocData lineToColumnDatum,
      Iterable<? extends File> paths) {
    MenuHost sourcePath = MenuHost.find(simpleClassName, (File) null);
    String filename = sourcePath == null ? null : sourcePath.getFileName();

    if (filename == null) {
      String approxFilename = SourcePathUtils.toRelativePath(project, fullClassName, simpleClassName);
      final boolean original = approxFilename.endsWith("");
      String filename2 = original ? approxFilename + strings[0] : null;
      if (original) {
        approxFilename += strings[1];
      }

      for (File dir: paths) {
        File file = new File(dir, approxFilename);
        if (file.exists()) {
          filename = file.getAbsolutePath();
          break;
        } else if (filename2 != null) {
          file = new File(dir, filename2);
          if (file.exists()) {
            filename = file.getAbsolutePath();
            break;
          }
        }
      }
    }

    EditorLauncher.openFile(filename, null, fullClassName, sourcePathLine, -1, -1, -1, true, false, -1L,
            false, ((ProjectLocationData) lineToColumnDatum).location(), null);
  }
}
