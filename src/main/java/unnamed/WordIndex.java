/*
 * Loads a leveled dictionary from a UTF-8 resource file in the classes directory once, at class
 * initialization, and then answers lookups from memory. Each level is a map from a key line to the
 * set of words filed under it, and a query of a given length searches every level from 0 up to a
 * cap derived from that length. findWords merges matches across those levels and orders them by a
 * fixed ranking, then alphabetically. containsWord walks the same levels but only checks for a
 * key.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WordIndex {

  private static final int MIN_LENGTH = 5;
  private static final int MAX_LENGTH = 8;
  /**
   * Levels cover lengths 5 through 8, giving 4 levels indexed 0 to 3.
   */
  private static final int LEVEL_COUNT = MAX_LENGTH - MIN_LENGTH + 1;

  /**
   * List index equals level number; filled in the order level header lines appear in the file.
   */
  private static final List<Map<String, Set<String>>> dictionaries;

  private static final String[] strings;

  static {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\b';
    int pos = -1;
    outer: while (true) {
      int seed = 52;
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
            partLength = '\b';
            pos = -1;
            break;
        }
        // Second block of packed strings
        seed = 114;
        pos++;
        part = packed.substring(pos, pos + partLength);
        pass = 0;
      }
    }
  }

  static {
    dictionaries = new ArrayList<>();

    // The string table must already be decoded here, because the file name and every error message
    // come from it.
    TextBuffer buffer = FileUtil.readText(
        new File(ProjectDirs.getClassesDir(), strings[13]),
        StandardCharsets.UTF_8);
    if (buffer.getText() == null) {
      char[] chars = buffer.getChars();
      int size = buffer.getSize();
      int level = -1;
      String word = null;
      Map<String, Set<String>> relations = null;
      for (int line = 0; line < size; ) {
        // Skip to the end of the line
        int lineEnd = line;
        // Lines split on '\n' only, so a trailing '\r' would stay part of the line text and of any
        // key built from it.
        while (lineEnd < size && chars[lineEnd] != '\n') {
          lineEnd++;
        }

        // If not an empty line
        if (lineEnd > line) {
          String lineStr = new String(chars, line, lineEnd - line);

          if (lineStr.startsWith(strings[2])) {
            // The first header moves the level from -1 to 0, so lines seen before any header are
            // rejected below.
            level++;
            if (level > LEVEL_COUNT) {
              throw new InternalError(strings[4]);
            }
            relations = new HashMap<>();
            dictionaries.add(relations);
          } else if (lineStr.startsWith("")) {
            if (level < 0) {
              throw new InternalError(strings[12]);
            }

            // The first character is dropped, and the word stays current for every following key
            // line until the next such line.
            word = lineStr.substring(1);
          } else {
            if (level < 0) {
              throw new InternalError(strings[1]);
            }
            if (word == null) {
              throw new InternalError(strings[5]);
            }

            // Several words can share a key, and a repeated key-word pair is stored once because
            // the values are sets.
            relations.computeIfAbsent(lineStr, s -> new HashSet<>()).add(word);
          }
        }

        // Skips the newline; a last line with no newline ends at size, which also ends the loop.
        line = lineEnd + 1;
      }
    }
  }

  /**
   * Looks up words that could mean the given abbreviation.
   */
  public static List<String> findWords(String abbrev, int length) {
    if (length < MIN_LENGTH) return Collections.emptyList();

    // Find the relevant level
    int max = Math.min(length, MAX_LENGTH) - MIN_LENGTH;

    // Build list of words
    Set<String> wordSet = new HashSet<>();
    for (int level = 0; level <= max; level++) {
      Set<String> set = dictionaries.get(level).get(abbrev);
      if (set != null) {
        wordSet.addAll(set);
      }
    }

    // Sort them into an array list
    List<String> wordList = new ArrayList<>(wordSet);
    // Lower rank comes first; equal ranks fall back to natural string order, so the result is the
    // same on every call.
    wordList.sort((s1, s2) -> {
      int rank1 = rank(s1);
      int rank2 = rank(s2);
      if (rank1 != rank2) return rank1 < rank2 ? -1 : 1;
      return s1.compareTo(s2);
    });

    return wordList;
  }

  /**
   * Tests whether a particular word is in the dictionary
   */
  public static boolean containsWord(String word, int length) {
    if (length < MIN_LENGTH) return false;

    int max = Math.min(length, MAX_LENGTH) - MIN_LENGTH;
    for (int level = 0; level <= max; level++) {
      // Only keys are checked, not the words stored under them.
      if (dictionaries.get(level).containsKey(word)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Ranks a word, most important goes to 0
   */
  private static int rank(String word) {
    // Exact matches take ranks 0 to 3 and are tested before the prefix checks, so an exact match
    // wins even if it also matches a prefix.
    if (word.equals(strings[7])) return 0;
    if (word.equals(strings[14])) return 1;
    if (word.equals(strings[6])) return 2;
    if (word.equals(strings[3])) return 3;

    // The first matching prefix decides, so the order of these checks matters; rank 9 is never
    // returned.
    if (word.startsWith(strings[11])) return 4;
    if (word.startsWith(strings[8])) return 5;
    if (word.startsWith(strings[10])) return 6;
    if (word.startsWith(strings[9])) return 7;
    if (word.startsWith(strings[0])) return 8;

    // Rank everything else as 10
    return 10;
  }

  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x72;
    }
    return chars;
  }

  private static String decode(int seed, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 7) {
        case 0:
          key = 74;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 11;
          break;
        case 3:
          key = 115;
          break;
        case 4:
          key = 108;
          break;
        case 5:
          key = 120;
          break;
        default:
          key = 114;
          break;
      }
      // Each char is XORed with the seed XORed with a key picked by its index modulo 7; the result
      // is interned.
      chars[index] = (char) (chars[index] ^ (seed ^ key));
    }
    return new String(chars).intern();
  }
}
