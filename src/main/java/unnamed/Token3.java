/*
 * Mutable token record: a name, a char range, and quoted, escaped and multiline flags.
 */
package unnamed;

public class Token3 {
    String name;
    char[] chars;
    int start;
    int length;
    boolean quoted;
    boolean escaped;
    boolean multiline;

}
