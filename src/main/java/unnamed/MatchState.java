/*
 * Mutable record of a char range with line, column, depth, label, value, counts and a group.
 */
package unnamed;

class MatchState {
    char[] chars;
    int pos;
    int end;
    int line;
    int column;
    int depth;
    String label;
    String value;
    int count;
    int limit;
    boolean ready;
    Group group;

}
