/*
 * Cache of drag cursors and a drag image for one screen scale. Each flag array records which slot
 * has been computed, even when that slot holds null.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Image;

class CursorCache {
    final Cursor[] namedCursors = new Cursor[2];
    final boolean[] namedCursorSet = new boolean[2];
    final Cursor[] valueCursors = new Cursor[2];
    final boolean[] valueCursorSet = new boolean[2];
    Cursor textCursor;
    boolean textCursorSet;
    Image dragImage;
}
