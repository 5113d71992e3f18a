package unnamed;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import solsavo.tool.ToolCreateData;

public class FileToolCreateData implements ToolCreateData {
   private static final String[] strings;

   // Decodes the string table from two length-prefixed chunk sequences.
   static {
      String[] decoded = new String[7];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0003';
      int offset = -1;
      outer:
      while (true) {
         int key = 73;
         offset++;
         String chunk = data.substring(offset, offset + chunkLength);
         int stage = -1;
         while (true) {
            String value = decodeXor(key, toXorChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                     chunkLength = data.charAt(offset);
                     break;
                  }
                  strings = decoded;
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                     chunkLength = data.charAt(offset);
                     continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0003';
                  offset = -1;
                  break;
            }
            key = 109;
            offset++;
            chunk = data.substring(offset, offset + chunkLength);
            stage = 0;
         }
      }
   }

   private static String fileNameFor(Class<?> clazz, int indexKey) {
      indexKey = indexKey % 731;
      return ClassNames.className(clazz) + indexKey;
   }

   @Override
   public void autoCSD(File file) {
      FileDocument fileDocument = FileDocument.find(file);
      if (fileDocument != null) {
         fileDocument.autoSave();
         MenuHost.forFile(file).splitLayout.applyState(ControlKind.CSD);
      }

   }

   @Override
   public File createTmpFile(Component component, String prefix, String suffix, String content, Charset charset, String toolName) {
      File tmpFile;
      try {
         tmpFile = File.createTempFile(prefix, suffix);
      } catch (IOException e) {
         String[] text = strings;
         String title = toolName + text[3];
         String exceptionMessage = ErrorMessages.messageOf(e);
         this.showMessage(component, title, text[1] + exceptionMessage);
         return null;
      }

      OutputStreamWriter writer;
      try {
         writer = new OutputStreamWriter(new FileOutputStream(tmpFile), charset);
      } catch (FileNotFoundException e) {
         String[] text = strings;
         String title = toolName + text[6];
         String path = tmpFile.getAbsolutePath();
         String errMsg = ErrorMessages.messageOf(e);
         this.showMessage(component, title, text[2] + path + text[5] + errMsg);
         return null;
      }

      BufferedWriter bufferedWriter = new BufferedWriter(writer);

      File result;
      try {
         bufferedWriter.write(content);
         return tmpFile;
      } catch (IOException e) {
         String[] text = strings;
         String title = toolName + text[6];
         String path = tmpFile.getAbsolutePath();
         String errMsg = ErrorMessages.messageOf(e);
         this.showMessage(component, title, text[4] + path + text[0] + errMsg);
         result = null;
      } finally {
         FileUtil.closeQuietly(bufferedWriter);
         FileUtil.closeQuietly(writer);
      }

      return result;
   }

   @Override
   public void editFile(File file) {
      FileDocument.open(file.getAbsolutePath(), -1, EnumSet.of(OpenFlag.TEXT_MODE, OpenFlag.FLASH_IF_UP), MainWindow.mainWindow(), 0L, -1);
   }

   @Override
   public String getData(Class<?> clazz, int indexKey) {
      File configDir = DataDirs.getConfigDir();
      if (configDir == null) {
         return null;
      } else {
         File cacheFile = new File(configDir, fileNameFor(clazz, indexKey));
         TextBuffer content = FileUtil.readText(cacheFile, StandardCharsets.UTF_8);
         char[] chars = content.getChars();
         if (chars == null) {
            return null;
         } else {
            int size = content.getSize();
            return new String(chars, 0, size);
         }
      }
   }

   @Override
   public void guiChanged() {
      MainWindow.mainWindow().refresh();
   }

   @Override
   public void openURL(URL url) throws IOException {
      BrowserLauncher.open(url.toString());
   }

   @Override
   public void parentChanged(File file) {
      FileOperationNotifier.fireFileModified(file);
   }

   @Override
   public void showError(Component component, String message, String details) {
      Dialogs.showErrorDialog(component, null, details, message);
   }

   @Override
   public void showMessage(Component component, String title, String message) {
      Dialogs.showMessageDialog(component, message, title);
   }

   @Override
   public String showQuestion(Component component, String title, String message, String option1, String option2) {
      return Dialogs.showOptionDialog(component, message, title, option1, option2).title();
   }

   @Override
   public void storeData(Class<?> clazz, int indexKey, String data) {
      File configDir = DataDirs.getConfigDir();
      if (configDir != null) {
         File cacheFile = new File(configDir, fileNameFor(clazz, indexKey));
         char[] chars = data.toCharArray();
         FileUtil.saveWithPrompt(cacheFile, StandardCharsets.UTF_8, false, chars, chars.length, false, false, null);
      }
   }

   @Override
   public String writeFile(File file, Charset charset, boolean writeBom, String content) {
      EnumSet<SaveCheckOption> options = EnumSet.noneOf(SaveCheckOption.class);
      if (writeBom) {
         options.add(SaveCheckOption.BOM);
      }

      return FileUtil.writeText(file, charset, options, content);
   }

   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 1);
      }

      return chars;
   }

   private static String decodeXor(int xor, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         char mask;
         switch (i % 7) {
            case 0:
               mask = 'F';
               break;
            case 1:
               mask = 'n';
               break;
            case 2:
               mask = 31;
               break;
            case 3:
               mask = 'w';
               break;
            case 4:
               mask = '6';
               break;
            case 5:
               mask = 26;
               break;
            default:
               mask = 1;
         }

         chars[i] = (char)(chars[i] ^ xor ^ mask);
      }

      return (new String(chars)).intern();
   }
}
