/*
 * Global static recorder for matching. begin() switches it on and allocates an int array of linked
 * lists plus fixed stacks of character runs and names; reset() switches it off and drops them.
 * While it is off, every mutator returns at once. In links, slots below the initial length hold
 * list heads, and every entry is a pair (value, next) appended at top.
 */
package unnamed;

public class MatchHistory {

    /**
     * Top-bit value; reserveBlock returns NONE + 5 when it reserves nothing.
     */
    public static final int NONE = 0x80000000;
    private static boolean enabled = false;
    /**
     * Head slot k holds the index of its first pair; pair n keeps its value at n and its next
     * index at n+1, and 0 ends a list.
     */
    private static int[] links = null;
    private static int top;
    private static HistoryEntry2[] entries;
    /**
     * Depth and sp count pushes; index 0 of entries and names is never filled.
     */
    private static int depth = 0;
    private static final int MAX_DEPTH = 50;
    private static String[] names = null;
    private static int sp = 0;
    private static final int MAX_NAMES = 50;

    /**
     * Leaves top unchanged; begin sets it again.
     */
    public static void reset() {
        enabled = false;
        links = null;
        entries = null;
        names = null;
        depth = 0;
        sp = 0;
    }

    public static int[] getLinks() {
        return links;
    }

    /**
     * For example, begin(4) gives an 8-slot array with top at 4, so head slots 0 to 3 stay
     * separate from the pairs.
     */
    public static void begin(int length) {
        enabled = true;
        links = new int[length * 2];
        top = length;
        entries = new HistoryEntry2[ MAX_DEPTH ];
        names = new String[ MAX_NAMES ];
    }

    /**
     * Searches from the newest run down to the oldest, comparing with case folding, and returns
     * the distance from the top; 0 means either no match or a match on the top entry. Once depth
     * reaches MAX_DEPTH the search is skipped.
     */
    public static int findSequence(char[] chars, int start, int len) {
        for (int i = depth; i > 0; i--) {
            if (depth < MAX_DEPTH && entries[i].length == len) {
                if (regionMatchesFold(entries[i].chars, entries[i].start, chars, start, len)) {
                    return depth - i;
                }
            }
        }
        return 0;
    }

    /**
     * Same search as findSequence, but characters must match exactly.
     */
    public static int findSequenceExact(char[] chars, int start, int len) {
        for (int i = depth; i > 0; i--) {
            if (depth < MAX_DEPTH && entries[i].length == len) {
                if (regionMatches(entries[i].chars, entries[i].start, chars, start, len)) {
                    return depth - i;
                }
            }
        }
        return 0;
    }

    /**
     * Copies link's list head to newLink. It then walks the leading entries whose value has the
     * top bit set: those that also carry 0x10000000, as reserveBlock headers do, are chained back
     * onto link. The first unflagged entry and everything after it are also handed back to link
     * and cut from newLink's chain.
     */
    public static void relink(Position link, Position newLink) {
        if (!enabled) return;

        links[newLink.start] = links[link.start];

        int index = links[newLink.start];
        int lastNonzeroIndex = newLink.start;
        int removedIndex = link.start;

        while ((links[index] & 0x80000000) != 0) {
            if ((links[index] & 0x10000000) != 0) {
                links[lastNonzeroIndex] = links[index + 1];
                links[removedIndex] = index;
                removedIndex = index + 1;
            }
            lastNonzeroIndex = index + 1;
            index = links[index + 1];
        }

        if (index != 0) {
            links[removedIndex] = index;
            links[lastNonzeroIndex] = 0;
        } else {
            links[removedIndex] = 0;
        }
    }

    /**
     * Moves the whole list to the new head slot and leaves the old slot empty.
     */
    public static void move(int link, int newLink) {
        if (!enabled) return;
        links[newLink] = links[link];
        links[link] = 0;

    }

    public static void popDepth() {
        if (!enabled) return;
        if (depth > 0) {
            depth--;
        }
    }

    public static void popName() {
        if (!enabled) return;
        if (sp > 0) {
            sp--;
        }
    }

    /**
     * Depth grows even past MAX_DEPTH, so each pop still pairs with a push, but only the first 49
     * runs are stored.
     */
    public static void pushSequence(char[] chars, int start, int len) {
        if (!enabled) return;
        depth++;
        // Entry objects are reused across pushes; only their fields are overwritten.
        if (depth < MAX_DEPTH) {
            if (entries[depth] == null) {
                entries[depth] = new HistoryEntry2();
            }
            entries[depth].chars = chars;
            entries[depth].start = start;
            entries[depth].length = len;
        }
    }

    /**
     * Like pushSequence: sp always grows, but names are stored only below MAX_NAMES.
     */
    public static void pushName(String name) {
        if (!enabled) return;
        sp++;
        if (sp < MAX_NAMES) {
            names[sp] = name;
        }
    }

    /**
     * Returns the distance from the top of the name stack, or 255 when the name is not found.
     */
    public static int findName(String name) {
        for (int i = sp; i > 0; i--) {
            if (sp < MAX_NAMES) {
                if (names[i].equals(name)) {
                    return sp - i;
                }
            }
        }
        return 255;
    }

    /**
     * Appends value l2 at the tail of the list headed at slot l1; starting from l1 - 1 makes the
     * first check read the head slot itself.
     */
    public static void addLink(int l1, int l2) {

        if (!enabled) return;
        // grow array if necessary
        if ((top + 2) >= links.length) {
            int[] bigger = new int[(top * 2)];
            System.arraycopy(links, 0, bigger, 0, links.length);
            links = bigger;
        }
        links[top] = l2;
        links[top + 1] = 0;
        int from = l1 - 1;
        // find end of list
        while (links[from + 1] != 0) {
            from = links[from + 1];
        }
        links[from + 1] = top;
        top += 2;
        
    }

    /**
     * Same append as addLink, using link1.end as the head slot; a negative end adds nothing.
     */
    public static void addEdge(Position link1, int link2) {
        if (!enabled) return;
        if (link1.end < 0) return;
        // grow array if necessary
        if ((top + 2) >= links.length) {
            int[] bigger = new int[(top * 2)];
            System.arraycopy(links, 0, bigger, 0, links.length);
            links = bigger;
        }
        links[top] = link2;
        links[top + 1] = 0;
        int from = link1.end - 1;
        // find end of list
        while (links[from + 1] != 0) {
            from = links[from + 1];
        }
        links[from + 1] = top;
        top += 2;
        
    }

    
    /**
     * Unlike the append methods, this pushes at the head, so s0's newest flagged entry is seen
     * first.
     */
    public static void addReverseLink(int s0, int s1) {
        if (!enabled) return;

        if ((top + 2) >= links.length) {
            int[] bigger = new int[(top * 2) + 10];
            System.arraycopy(links, 0, bigger, 0, links.length);
            links = bigger;
        }
        // push a flagged entry at the head of the list of s0
        links[top] = (s1 | 0x80000000);
        links[top + 1] = links[s0];
        links[s0] = top;
        top += 2;

    
    }

    
    /**
     * Head push as in addReverseLink, using link1.start as the head slot; a negative start adds
     * nothing.
     */
    public static void addReverseEdge(Position link1, int link2) {
        if (!enabled) return;
        if (link1.start < 0) return;
        if ((top + 2) >= links.length) {
            int[] bigger = new int[(top * 2) + 10];
            System.arraycopy(links, 0, bigger, 0, links.length);
            links = bigger;
        }
        links[top] = (link2 | 0x80000000);
        links[top + 1] = links[link1.start];
        links[link1.start] = top;
        top += 2;

    }

    /**
     * Pushes a header pair onto link.start's list, followed by a count word and count zeroed
     * slots. It returns the index of the first slot; for example, with top 20 and count 2 it
     * returns 23 and top ends at 25.
     */
    public static int reserveBlock(Position link, int count) {
        if (!enabled) return NONE + 5;
        if (link.start < 0) return NONE + 5;
        int block = top;
        top += 3;
        
        
        top += count;
        if ((top + 2) > links.length) {
            int[] bigger = new int[top * 2];
            System.arraycopy(links, 0, bigger, 0, links.length);
            links = bigger;
        }
        // header entry, link to the previous head, slot count, then zeroed slots
        links[block] = 0x93000000;
        links[block + 1] = links[link.start];
        links[block + 2] = count;
        links[link.start] = block;
        for (int i = 0; i < count; i++) {
            links[block + 3 + i] = 0;
        }
        // The caller gets the slot area, not the header; the header's next pointer sits two slots
        // before it.
        return block + 2 + 1;
    }

    /**
     * When both runs start with a backslash, characters must match exactly; otherwise 'A' matches
     * 'a' through upper- or lower-case comparison.
     */
    private static boolean regionMatchesFold(char[] source, int srcIndex, char[] target, int tgtIndex, int length) {
        boolean slashPrefix = true;
        if ((source[srcIndex] != '\\') || (target[tgtIndex] != '\\')) {
            slashPrefix = false;
        }
        for (int i = 0; i < length; i++) {
            char c1 = source[srcIndex + i];
            char c2 = target[tgtIndex + i];
            if (c1 != c2) {
                if (!slashPrefix) {
                    if (Character.toUpperCase(c1) != Character.toUpperCase(c2)
                            && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean regionMatches(char[] source, int srcIndex, char[] target, int tgtIndex, int length) {
        for (int i = 0; i < length; i++) {
            char c1 = source[srcIndex + i];
            char c2 = target[tgtIndex + i];
            if (c1 != c2) {
                return false;
            }
        }
        return true;
    }
}
