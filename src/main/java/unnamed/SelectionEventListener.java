/*
 * A callback contract for selection and view events: an implementor receives a SelectionEvent for
 * each of eleven kinds of change, from activation and focus through renaming and eye position.
 * EventListener is only a marker interface, so these eleven methods are the whole contract.
 */
package unnamed;

import java.util.EventListener;

public interface SelectionEventListener extends EventListener {

    abstract void viewActivated(SelectionEvent selectionEvent);

    abstract void viewBroughtToFront(SelectionEvent selectionEvent);

    abstract void selectionBoxDrawn(SelectionEvent selectionEvent);

    abstract void focusChanged(SelectionEvent selectionEvent);

    abstract void viewUpdated(SelectionEvent selectionEvent);

    abstract void popupBoundsChanged(SelectionEvent selectionEvent);

    abstract void selectionChanged(SelectionEvent selectionEvent);

    abstract void cursorMarksCleared(SelectionEvent selectionEvent);

    abstract void viewRefreshed(SelectionEvent selectionEvent);

    abstract void viewRenamed(SelectionEvent selectionEvent);

    abstract void eyePositionChanged(SelectionEvent selectionEvent);
}
