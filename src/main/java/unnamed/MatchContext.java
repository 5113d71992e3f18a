/*
 * Mutable bundle of matching text, position, string sets, flags and a buffer; lastIndex starts at
 * -1.
 */
package unnamed;

import java.util.Set;

class MatchContext {
    String text;
    int position;

    int lastIndex = -1;

    Set<String> keys;
    Set<String> values;
    boolean[] flags;

    boolean matched;
    Set<String> names;
    StringBuilder buffer;
}
