package unnamed;

import java.util.Set;

/**
 * Mutable record of a State, a set of visited strings and a long offset.
 */
class SearchFrame {
    State state;
    Set<String> visited;
    long offset;
}
