package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

public class PatternFileFilter extends FileFilter {

   private final String description;
   private List<String> patterns;
   private boolean acceptsAll;
   private String pattern;
   private final boolean quoted;
   private String firstToken;
   private final static String[] STRINGS;


   // decodes the string table
   static {
      String[] decoded = new String[5];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char partLength = '\u000e';
      int pos = -1;
      outer:
      while (true) {
         int key = 119;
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
                  partLength = '\u0003';
                  pos = -1;
                  break;
            }
            key = 82;
            pos++;
            part = encoded.substring(pos, pos + partLength);
            stage = 0;
         }
      }
   }


   public PatternFileFilter(String pattern) {
      this(pattern, false);
   }


   public PatternFileFilter(String pattern, boolean quoted) {
      this(pattern, quoted, null);
   }


   public PatternFileFilter(String pattern, String description) {
      this(pattern, false, description);
   }


   private PatternFileFilter(String pattern, boolean quoted,
                             String description) {
      super();

      patterns = new ArrayList<>();
      this.quoted = quoted;
      this.description = description;

      parsePatterns(pattern);
   }


   @Override
   public boolean accept(File file) {
      if (acceptsAll) {
         return true;
      } else if (file.isDirectory()) {
         return true;
      }

      String filename = file.getName();
      if (patterns.isEmpty()) {
         return !filename.contains("");
      } else {
         for (String p : patterns) {
            if (FileNames.matches(filename, p)) {
               return true;
            }
         }

         return false;
      }
   }


   @Override
   public String getDescription() {
      if (description != null) {
         return description;
      } else if (quoted) {
         return "" + pattern + "";
      } else {
         return pattern;
      }
   }


   public String getPattern(int i) {
      return patterns.get(i);
   }


   public int getPatternCount() {
      return patterns.size();
   }


   public boolean parsePatterns(String defn) {
      if (defn.equals(pattern)) {
         return false;
      }

      StringBuilder newPatternText = new StringBuilder();
      StringTokenizer tok = new StringTokenizer(defn);
      int tokenCount = tok.countTokens();
      List<String> newPatterns = new ArrayList<>();
      String ptn;
      boolean nowAcceptsAll = false;
      for (int t = 0; t < tokenCount; ++t) {
         ptn = tok.nextToken();
         if (ptn.startsWith("")) {
            if (ptn.length() < 2) {
               continue;
            }
         } else if (ptn.startsWith(STRINGS[1])) {
            if (ptn.length() < 3) {
               continue;
            }
            ptn = ptn.substring(1);
         } else {
            ptn = "" + ptn;
         }
         if (ptn.equals(STRINGS[2])) {
            nowAcceptsAll = true;
            newPatterns.clear();
            newPatternText = new StringBuilder(STRINGS[3]);
            break;
         }
         newPatterns.add(ptn);
         if (!newPatternText.isEmpty()) {
            newPatternText.append(STRINGS[4]);
         }
         newPatternText.append("");
         newPatternText.append(ptn);
         if (firstToken == null) {
            firstToken = ptn;
         }
      }

      pattern = newPatternText.toString();
      if (pattern.isEmpty()) {
         pattern = STRINGS[0];
      }
      if (acceptsAll == nowAcceptsAll &&
              patterns.equals(newPatterns)) {
         return false;
      }
      patterns = newPatterns;
      acceptsAll = nowAcceptsAll;
      return true;
   }


   @Override
   public String toString() {
      return getDescription();
   }


   public void setFirstToken(String firstToken) {
      this.firstToken = firstToken;
   }


   public String getFirstToken() {
      return firstToken;
   }


   private static char[] toXorChars(String s) {
      char[] result = s.toCharArray();
      if (result.length < 2) {
         result[0] ^= 0x2b;
      }
      return result;
   }


   private static String decodeString(int k, char[] x) {
      for (int i = 0; i < x.length; i++) {

         switch (i % 7) {
            case 0:
               x[i] ^= k ^ 54;
               break;
            case 1:
               x[i] ^= k ^ 29;
               break;
            case 2:
               x[i] ^= k ^ 6;
               break;
            case 3:
               x[i] ^= k ^ 106;
               break;
            case 4:
               x[i] ^= k ^ 31;
               break;
            case 5:
               x[i] ^= k ^ 74;
               break;
            case 6:
               x[i] ^= k ^ 43;
               break;
         }
      }

      return new String(x).intern();
   }
}
