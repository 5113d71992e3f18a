package unnamed;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.file.InvalidPathException;
import java.util.EnumSet;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.MetalLookAndFeel;

import solsavo.tool.SolsaVoDialog;

public class Downloader {

  private static boolean cancelled;
  private static String errorMessage;
  private static final FileFilter jarFilter, exeFilter, otherFilter;
  private static final String[] strings;

  static {
    // Decode the string table.
    String[] decoded = new String[66];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0007';
    int pos = -1;
    outer:
    while (true) {
      int key = 104;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        String value = decode(key, toKeyChars(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              break;
            }
            strings = decoded;
            jarFilter = new ExtensionFileFilter(decoded[3], decoded[9]);
            exeFilter = new ExtensionFileFilter(decoded[57], decoded[12]);
            otherFilter = new ExtensionFileFilter(decoded[24], decoded[7]);
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0018';
            pos = -1;
            break;
        }
        key = 117;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  public static String download(String remotePath, boolean choose, boolean flag) {
    cancelled = false;
    errorMessage = null;
    if (!choose) {
      String homeUrl = MainWindow.getFrame().getHomeUrl();
      if (homeUrl != null) {
        if (homeUrl.isEmpty()) {
          return null;
        }
        return strings[36] + homeUrl;
      }
    }
    String host = strings[17];
    String ext;
    FileFilter filter;
    if (PlatformDetector.isJava51Plus()) {
      ext = strings[47];
      filter = jarFilter;
    } else if (PlatformDetector.isMac()) {
      ext = strings[6];
      filter = exeFilter;
    } else {
      ext = strings[21];
      filter = otherFilter;
    }
    String displayUrl = strings[20] + host + remotePath + ext;
    URI uri;
    try {
      uri = new URI(strings[23], host, remotePath + ext, null);
    } catch (URISyntaxException e) {
      String msg = ErrorMessages.messageOf(e);
      return strings[25] + displayUrl + strings[40] + msg;
    }
    URLConnection connection;
    try {
      connection = uri.toURL().openConnection();
    } catch (IOException | IllegalArgumentException e) {
      return FileUtil.describeUriFailureOf(e, uri);
    }
    connection.setConnectTimeout(10000); // 10 seconds
    connection.setReadTimeout(20000); // 20 seconds
    connection.setDoInput(true);
    connection.setUseCaches(false);
    int contentLength = connection.getContentLength();
    InputStream inputStream;
    try {
      inputStream = connection.getInputStream();
    } catch (IOException e) {
      String msg = ErrorMessages.messageOf(e);
      return strings[26] + displayUrl + strings[62] + msg;
    }
    int index = remotePath.lastIndexOf('/');
    String fileBase;
    if (index >= 0)
      fileBase = remotePath.substring(index + 1);
    else
      fileBase = remotePath;
    File tempDir = null;
    File targetFile;
    if (!choose) {
      try {
        if (!PlatformDetector.isMac()) {
          targetFile = File.createTempFile(fileBase + "", ext);
        } else {
          tempDir = FileUtil.createNamedTempDir(strings[54]);
          if (tempDir == null) {
            FileUtil.closeQuietly(inputStream);
            return strings[32];
          }
          targetFile = new File(tempDir, fileBase + ext);
        }
      } catch (IOException | InvalidPathException e) {
        FileUtil.closeQuietly(inputStream);
        String msg = ErrorMessages.messageOf(e);
        return strings[37] + msg;
      }
    } else {
      final FilterFileChooser saveDialog = new FilterFileChooser(DialogType.SAVE, MainWindow.getFrame(),
          strings[10], null);
      saveDialog.addChoosableFileFilter(filter);
      saveDialog.prepare();
      saveDialog.setFileFilter(filter);
      saveDialog.setSelectedFile(new File(saveDialog.getCurrentDirectory(), fileBase + ext));
      saveDialog.getDialog().pack();
      saveDialog.getDialog().setModal(true);
      saveDialog.getDialog().setLocationRelativeTo(MainWindow.getFrame());
      final File[] selected = new File[1];
      saveDialog.addActionListener(event -> {
        if (event.getActionCommand().equals(strings[38])) {
          selected[0] = saveDialog.getSelectedFile();
          saveDialog.getDialog().setVisible(false);
        }
      });
      saveDialog.getDialog().setVisible(true);
      targetFile = selected[0];
      if (targetFile == null) {
        FileUtil.closeQuietly(inputStream);
        return null;
      }
    }
    int maximum = contentLength;
    if (maximum == -1)
      maximum = 4000000; // Arbitrary size guess
    final JProgressBar bar = new JProgressBar(0, maximum);
    if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
      String theme = MetalLookAndFeel.getCurrentTheme().getName();
      if (theme.startsWith(strings[11]))
        bar.setForeground(Color.GRAY);
      else if (theme.startsWith(strings[64]))
        bar.setForeground(Color.WHITE);
    }
    bar.setStringPainted(true);
    if (contentLength == -1)
      bar.setIndeterminate(true);
    final SolsaVoDialog progressDialog = new SolsaVoDialog(MainWindow.getFrame(), EnumSet.of(SolsaVoDialog.Flags.MODAL));
    progressDialog.setTitle(strings[45]);
    GridBagPanel pane = new GridBagPanel();
    pane.addLabel(strings[46], 33281);
    pane.add(bar, 3);
    pane.addButtonBar(strings[30], null, 515, (ActionListener) event -> cancelled = true);
    pane.clearConstraints();
    progressDialog.setContentPane(pane);
    progressDialog.pack();
    progressDialog.setLocationRelativeTo(MainWindow.getFrame());
    Runnable transferThread = () -> {
      FileOutputStream fileStream;
      try {
        fileStream = new FileOutputStream(targetFile);
      } catch (FileNotFoundException e) {
        FileUtil.closeQuietly(inputStream);
        errorMessage = FileUtil.describeFailure(e, targetFile, strings[0]);
        SwingUtilities.invokeLater(() -> progressDialog.setVisible(false));
        return;
      }
      try {
        final byte[] buffer = new byte[4096];
        int totalRead = 0;
        while (!cancelled) {
          int readLen;
          try {
            readLen = inputStream.read(buffer, 0, buffer.length);
          } catch (IOException ex) {
            errorMessage = FileUtil.describeUriFailureAgain(ex, uri);
            break;
          }
          if (cancelled)
            break;
          if (readLen > 0) {
            try {
              fileStream.write(buffer, 0, readLen);
            } catch (IOException e) {
              errorMessage = FileUtil.describeFailureOf(e, targetFile, strings[1]);
              break;
            }
            totalRead += readLen;
            final int progress = totalRead;
            SwingUtilities.invokeLater(() -> bar.setValue(progress));
          }
          if (readLen < 0)
            break;
        }
        SwingUtilities.invokeLater(() -> progressDialog.setVisible(false));
      } finally {
        FileUtil.closeQuietly(inputStream);
        FileUtil.closeQuietly((Closeable) fileStream);
      }
    };
    new Thread(transferThread).start();
    MainWindow.getFrame().setVisible(false);
    progressDialog.setVisible(true);
    MainWindow.getFrame().setVisible(true);
    if (cancelled) {
      boolean deleted = targetFile.delete() || !targetFile.exists();
      if (deleted) {
        return null;
      }
      String path = targetFile.getAbsolutePath();
      return strings[35] + path + strings[48];
    }
    if (errorMessage != null) {
      boolean deleted = targetFile.delete() || !targetFile.exists();
      String message = errorMessage;
      String suffix;
      if (deleted) {
        suffix = "";
      } else {
        String path = targetFile.getAbsolutePath();
        suffix = strings[29] + path + strings[18];
      }
      return message + suffix;
    }
    pingUrl(fileBase + ext);
    if (!choose) {
      if (PlatformDetector.isJava51Plus()) {
        File installJar = new File(ProjectDirs.getResDir(), strings[41]);
        File installJarTempFile = null;
        String resultStatus;
        try {
          installJarTempFile = File.createTempFile(strings[43], strings[33]);
          resultStatus = FileCopier.copy(installJar, installJarTempFile, true);
        } catch (IOException e) {
          String msg = ErrorMessages.messageOf(e);
          resultStatus = strings[31] + msg;
        }
        if (resultStatus == null) {
          File updateScript = new File(ProjectDirs.getTmpDir(), strings[51]);
          try {
            String[] command = new String[4];
            command[0] = installJarTempFile.getAbsolutePath();
            command[1] = ArgQuoter.escapeArgument(targetFile.getAbsolutePath(), true);
            String rootPath = ProjectDirs.getRootDir().getAbsolutePath();
            command[2] = ArgQuoter.escapeArgument(strings[58] + rootPath + "", true);
            command[3] = ArgQuoter.escapeArgument(updateScript.getAbsolutePath(), true);
            Runtime.getRuntime().exec(command);
          } catch (IOException e) {
            if (!installJarTempFile.delete()) {
              installJarTempFile.deleteOnExit();
            }
            String msg = ErrorMessages.messageOf(e);
            resultStatus = strings[60] + msg;
          }
        }
        if (resultStatus != null) {
          // Fall back to running the downloaded file through a command.
          try {
            String[] command = new String[3];
            command[0] = strings[28];
            command[1] = strings[59];
            String path = targetFile.getAbsolutePath();
            String rootPath = ProjectDirs.getRootDir().getAbsolutePath();
            command[2] = strings[15] + path + strings[49] + rootPath + strings[50];
            Runtime.getRuntime().exec(command);
          } catch (IOException e) {
            boolean deleted = targetFile.delete() || !targetFile.exists();
            String path = targetFile.getAbsolutePath();
            String msg = ErrorMessages.messageOf(e);
            String suffix = deleted ? "" : strings[16];
            return strings[22] + path + strings[62] + msg + suffix;
          }
        }
      } else if (PlatformDetector.isMac() && tempDir != null) {
        File script;
        try {
          script = File.createTempFile(strings[19], strings[39], tempDir);
        } catch (IOException e) {
          String dirPath = tempDir.getAbsolutePath();
          String msg = ErrorMessages.messageOf(e);
          return strings[44] + dirPath + strings[62] + msg;
        }
        String name = targetFile.getName();
        String dirPath = tempDir.getAbsolutePath();
        String scriptName = script.getName();
        String dirName = tempDir.getName();
        char[] text = (strings[8] + dirPath + strings[2] + name + strings[61] + name + strings[4] + scriptName
            + strings[13] + dirName + strings[27]).toCharArray();
        boolean written = FileUtil.writeFile(script, Charset.defaultCharset(), false, text, text.length, false,
            false, null);
        if (!written) {
          String scriptPath = script.getAbsolutePath();
          return strings[5] + scriptPath + strings[52];
        }
        try {
          String[] command = new String[3];
          command[0] = strings[63];
          command[1] = strings[55];
          command[2] = script.getAbsolutePath();
          ProcessRunner.runAndWait(command, 2000L, 0, null);
        } catch (IOException e) {
          String scriptPath = script.getAbsolutePath();
          String msg = ErrorMessages.messageOf(e);
          return strings[14] + scriptPath + strings[62] + msg;
        } catch (InterruptedException e) {
          String scriptPath = script.getAbsolutePath();
          return strings[65] + scriptPath + strings[42];
        }
        try {
          Runtime.getRuntime().exec(new String[] { script.getAbsolutePath() });
        } catch (IOException e) {
          String scriptPath = script.getAbsolutePath();
          String msg = ErrorMessages.messageOf(e);
          return strings[34] + scriptPath + strings[62] + msg;
        }
      }
    }
    MainWindow.getFrame().shutDown();
    return null;
  }

  private static void pingUrl(String fileName) {
    ClientSession session = SessionFactory.create();
    if (session == null)
      return;
    URI url;
    try {
      String host = session.getHost();
      String path = session.getPath();
      url = new URI(strings[56] + host + path + strings[53] + fileName);
    } catch (URISyntaxException ex) {
      return;
    }
    URLConnection connection;
    try {
      connection = url.toURL().openConnection();
    } catch (IOException | IllegalArgumentException ex) {
      return;
    }
    connection.setConnectTimeout(10000); // 10 seconds
    connection.setDoInput(true);
    connection.setUseCaches(false);
    InputStream inputStream;
    try {
      inputStream = connection.getInputStream();
    } catch (IOException e) {
      return;
    }
    byte[] buffer = new byte[100];
    try {
      // Read the response to the end.
      while (inputStream.read(buffer, 0, buffer.length) >= 0)
        ;
    } catch (IOException e) {
      return;
    }
    FileUtil.closeQuietly(inputStream);
  }

  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x5e;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 98;
          break;
        case 1:
          mask = 70;
          break;
        case 2:
          mask = 16;
          break;
        case 3:
          mask = 90;
          break;
        case 4:
          mask = 69;
          break;
        case 5:
          mask = 55;
          break;
        default:
          mask = 94;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
