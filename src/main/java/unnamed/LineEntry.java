/*
 * Holds a line's text together with its line number.
 */
package unnamed;

public class LineEntry {

    String text;
    int line;

}
