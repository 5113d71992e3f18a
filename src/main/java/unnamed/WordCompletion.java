/*
 * Suggests completions for a word from three sources: a fixed table decoded at class load, a
 * bounded most-recently-used store, and a separate pending store. suggest returns the fixed
 * entries first. Then it adds recent values while the list has fewer than 10 items and pending
 * values while it has fewer than 25, skipping duplicates. addRecent and addPending both move a
 * value to the front of its word's list and cap that list at 10, but only the recent store also
 * evicts old words. All public methods lock the instance, and nothing here changes the static
 * tables after loading.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class WordCompletion implements SuggestionProvider {
    /**
     * Built from suggestionTable rows: the first entry is the key and the rest become its fixed
     * suggestions in order; a repeated key would keep only the last row.
     */
    private static final Map<String, List<String>> wordSuggestions;
    private static final String[][] suggestionTable;
    /**
     * Maps a word to up to 10 recent values, newest first; recentQueue limits how many words it
     * holds.
     */
    private final Map<String, List<String> > recentEntries = new HashMap<>();
    /**
     * Has the same list shape as recentEntries but no word limit; only clearPending empties it,
     * and removePending drops single values.
     */
    private final Map<String, List<String> > pendingEntries = new HashMap<>();
    /**
     * Words in the order they first entered recentEntries, oldest at the head, used to pick which
     * word to evict.
     */
    private final Queue<String> recentQueue = new LinkedList<>();
    private static final String[] words;

    public synchronized void clearPending() {
        pendingEntries.clear();
    }


    @Override
    public synchronized List<String> suggest(String word) {
        return collectSuggestions(word);
    }


    /**
     * Does nothing for a word with no pending list; a list emptied here stays in the map.
     */
    public synchronized void removePending(String word, String suggestion) {
        List<String> existing = pendingEntries.get(word);
        if (existing == null) {
            return;
        }
        existing.remove(suggestion);
    }


    public synchronized void addRecent(String word, String value) {
        addEntry(recentEntries, this.recentQueue, word, value);
    }


    public synchronized void addPending(String word, String value) {
        addEntry(pendingEntries, null, word, value);
    }


    /**
     * Starts from a copy of the fixed suggestions, so callers can extend the result without
     * touching the table. A word with no table entry, or one that contains a dot, also gets
     * words[14] appended unless words[8] is already among the results.
     */
    private static List<String> baseSuggestions(String word) {
        List<String> result = new ArrayList<>();
        List<String> suggestions = wordSuggestions.get(word);

        if (suggestions != null) {
            result.addAll(suggestions);
        }
        if (suggestions == null || word.indexOf('.') >= 0) {
            String[] arr = words;
            if (!result.contains(arr[8])) {
                result.add(arr[14]);
            }
        }
        return result;
    }


    /**
     * The caps apply to the whole list, not to each source: with 4 fixed suggestions and 12 recent
     * values, recent ones are added until the size reaches 10, then pending ones until it reaches
     * 25.
     */
    private List<String> collectSuggestions(String word) {
        List<String> suggestions = baseSuggestions(word);
        List<String> bucket = recentEntries.get(word);
        int idx = 0;

        while (bucket != null && idx < bucket.size() && suggestions.size() < 10) {
            String candidate = bucket.get(idx);
            if (!suggestions.contains(candidate)) {
                suggestions.add(candidate);
            }
            idx++;
        }

        bucket = pendingEntries.get(word);
        idx = 0;

        while (bucket != null && idx < bucket.size() && suggestions.size() < 25) {
            String candidate = bucket.get(idx);
            if (!suggestions.contains(candidate)) {
                suggestions.add(candidate);
            }
            idx++;
        }

        return suggestions;
    }


    /**
     * Eviction happens before the insert and only once the queue holds more than 25 words, so the
     * recent store settles at 26 words at most. A new word gets a one-item list and joins the
     * queue. Adding to an existing word does not move it in the queue, so words are evicted in
     * order of first insertion, not last use.
     */
    private static <T> void addEntry(Map<? super T, List<String> > map, Queue<T> queue, T key, String value) {
        if (queue != null && queue.size() > 25) {
            T removed = queue.remove();
            map.remove(removed);
        }

        List<String> values = map.get(key);

        if (values == null) {
            List<String> newList = new ArrayList<>();
            newList.add(value);
            map.put(key, newList);
            if (queue != null) {
                queue.add(key);
            }
            return;
        }

        // Removing first keeps each value once, e.g. adding b to [a, b, c] gives [b, a, c].
        values.remove(value);
        values.add(0, value);

        if (values.size() > 10) {
            values.remove(values.size() - 1);
        }
    }


    /**
     * A one-char chunk is first XORed with 0x17.
     */
    private static char[] toChars(String word) {
        char[] buffer = word.toCharArray();
        if (buffer.length < 2) {
            buffer[0] ^= '\027';
        }
        return buffer;
    }


    /**
     * Each char is XORed in place with the seed and a position-cycled key, and the result is
     * interned.
     */
    private static String xorTransform(int seed, char[] chars) {
        int i = 0, len = chars.length;
        while (i < len) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 109;
                    break;
                case 4:
                    key = 16;
                    break;
                case 5:
                    key = 55;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char)(chars[i] ^ seed ^ key);
            i++;
        }
        return (new String(chars)).intern();
    }

    static  {
        // Decodes 20 words from two packed strings of chunks. The first string starts with width
        // 16 and seed 15, the second with width 4 and seed 71, and after each chunk the next char
        // gives the next width. The words then fill suggestionTable, whose rows list a key word
        // followed by its fixed suggestions.
        String[] wordData = new String[20];
        String encoded = "";
        int packedLength = encoded.length(), chunkWidth = 16, offset = -1, idx = 0;
        int seed = 15;
        boolean secondPart = false;

        for (;;) {
            // Stepping from -1 here moves past the width char that comes before every chunk except
            // the first.
            offset++;
            String chunk = encoded.substring(offset, offset + chunkWidth);
            wordData[idx++] = xorTransform(seed, toChars(chunk));
            if ((offset += chunkWidth) < packedLength) {
                chunkWidth = encoded.charAt(offset);
                continue;
            }
            // Ending the first string falls through to load the state for the second; ending the
            // second stops the loop.
            if (secondPart) {
                break;
            }
            // the remaining entries are packed in a second string with another seed
            encoded = "";
            packedLength = encoded.length();
            chunkWidth = 4;
            offset = -1;
            seed = 71;
            secondPart = true;
        }
        words = wordData;
        suggestionTable = new String[][]{
            {wordData[0], wordData[12]},
            {wordData[13], wordData[19], wordData[17]},
            {wordData[6], wordData[16], wordData[15]},
            {wordData[18], ""},
            {wordData[10], wordData[11]},
            {wordData[3], wordData[9]},
            {wordData[2], wordData[5]},
            {wordData[4], ""},
            {wordData[1], ""},
            {wordData[7], ""}
        };
        wordSuggestions = new HashMap<>();
        for (String[] row : suggestionTable) {
            // Copying the sublist into a new ArrayList detaches each suggestion list from its row
            // array.
            wordSuggestions.put(row[0], new ArrayList<>(Arrays.asList(row).subList(1, row.length)));
        }
    }
}
