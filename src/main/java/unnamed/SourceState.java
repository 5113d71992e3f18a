/*
 * Mutable per-source state: the character buffer, its name, a position and an enabled flag.
 */
package unnamed;

class SourceState {

    char[] chars;
    String name;
    int position;
    boolean enabled;

}
