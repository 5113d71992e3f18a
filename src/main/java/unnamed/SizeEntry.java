package unnamed;

import java.awt.Dimension;

/**
 * A simple structure holding a size together with a depth and a name.
 */
class SizeEntry {

    /**
     * The stored size.
     */
    Dimension size = new Dimension();

    int depth;

    String name;
}
