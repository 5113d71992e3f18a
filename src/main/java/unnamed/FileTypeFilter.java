package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public final class FileTypeFilter extends FileFilter {

   public final static int ALL_FILES = -1;
   public final static int SUPPORTED_FILES = -2;

   private static FileTypeFilter[] INSTANCES;
   private static FileTypeFilter[] EXTRA_INSTANCES;
   private final int fileType;
   private final boolean withExtras;

   private final static String[] STRINGS;


   // decodes the string table
   static {
      String[] decoded = new String[6];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char partLength = '\u0010';
      int pos = -1;
      outer:
      while (true) {
         int key = 87;
         pos++;
         String part = encoded.substring(pos, pos + partLength);
         int stage = -1;
         while (true) {
            String value = decodeString(key, toXorChars(part));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += partLength) < length) {
                     partLength = encoded.charAt(pos);
                     break;
                  }
                  STRINGS = decoded;
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += partLength) < length) {
                     partLength = encoded.charAt(pos);
                     continue outer;
                  }
                  encoded = "";
                  length = "".length();
                  partLength = '\u0005';
                  pos = -1;
                  break;
            }
            key = 8;
            pos++;
            part = encoded.substring(pos, pos + partLength);
            stage = 0;
         }
      }
   }


   private FileTypeFilter(int fileType, boolean withExtras) {
      super();
      this.fileType = fileType;
      this.withExtras = withExtras;
   }


   public static FileTypeFilter of(int fileType) {
      if (INSTANCES == null) {
         INSTANCES = new FileTypeFilter[TokenTypes.getTypeCount() + 2];
      }
      if (INSTANCES[fileType + 2] == null) {
         INSTANCES[fileType + 2] = new FileTypeFilter(fileType, false);
      }
      return INSTANCES[fileType + 2];
   }


   public static FileTypeFilter ofTypeWithExtras(int fileType) {
      if (EXTRA_INSTANCES == null) {
         EXTRA_INSTANCES = new FileTypeFilter[TokenTypes.getTypeCount() + 2];
      }
      if (EXTRA_INSTANCES[fileType + 2] == null) {
         EXTRA_INSTANCES[fileType + 2] = new FileTypeFilter(fileType, true);
      }
      return EXTRA_INSTANCES[fileType + 2];
   }


   @Override
   public boolean accept(File file) {
      if (file.isDirectory()) {
         return true;
      }

      if (fileType == ALL_FILES) {
         return true;
      }

      List<Integer> types = FileCacheUtil.getFileTypes(FileUtil.getParentAbsolutePath(file),
              file.getName());

      if (withExtras && file.getName().endsWith(STRINGS[1])) {
         types.add(Integer.valueOf(3));
      }

      if (types.isEmpty()) {
         return fileType == SUPPORTED_FILES &&
                 (ContentMatcher.matches(file) ||
                         AppConstants.isSuffixed(file.getName()));
      }

      for (Integer t : types) {
         if (fileType == SUPPORTED_FILES) {
            if (t == 10 && !ContentMatcher.matches(file)) {
               continue;
            }

            return true;
         }

         if (t == fileType) {
            return true;
         }
      }

      return false;
   }


   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof FileTypeFilter)) {
         return false;
      }

      FileTypeFilter other = (FileTypeFilter) obj;
      return fileType == other.fileType && withExtras == other.withExtras;
   }


   @Override
   public String getDescription() {
      if (fileType == ALL_FILES) {
         return STRINGS[5];
      } else if (fileType == SUPPORTED_FILES) {
         return STRINGS[0];
      }

      return TokenTypes.getName(fileType) + STRINGS[2];
   }


   public String[] getExtensions() {
      if (fileType < 0) {
         return new String[0];
      }

      return TokenTypes.getResourceStrings(fileType);
   }


   public int getType() {
      return fileType;
   }


   public String getTypeName() {
      if (fileType == ALL_FILES) {
         return STRINGS[4];
      } else if (fileType == SUPPORTED_FILES) {
         return STRINGS[3];
      }

      return TokenTypes.getName(fileType);
   }


   @Override
   public int hashCode() {
      int hash = fileType;
      if (withExtras) {
         hash += 10001;
      }
      return hash;
   }


   @Override
   public String toString() {
      return getDescription();
   }


   private static char[] toXorChars(String s) {
      char[] result = s.toCharArray();
      if (result.length < 2) {
         result[0] ^= 0x76;
      }
      return result;
   }


   private static String decodeString(int k, char[] x) {
      for (int i = 0; i < x.length; i++) {

         switch (i % 7) {
            case 0:
               x[i] ^= k ^ 32;
               break;
            case 1:
               x[i] ^= k ^ 56;
               break;
            case 2:
               x[i] ^= k ^ 26;
               break;
            case 3:
               x[i] ^= k ^ 115;
               break;
            case 4:
               x[i] ^= k ^ 33;
               break;
            case 5:
               x[i] ^= k ^ 21;
               break;
            case 6:
               x[i] ^= k ^ 118;
               break;
         }
      }

      return new String(x).intern();
   }
}
