/*
 * Root component of a presentation view that answers an enclosing scroll pane: it asks for its
 * preferred size as the viewport, scrolls one pixel per unit step, and follows the view's flags on
 * stretching to the viewport.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Scrollable;
import javax.swing.SwingConstants;

class ScrollableRootView extends PresentationView.MainRoot implements Scrollable {

    final PresentationView presentationView;  //added for inner class

    ScrollableRootView(PresentationView presentationView) {
        presentationView.super();
        this.presentationView = presentationView;
    }

    public Dimension getPreferredScrollableViewportSize() { return getPreferredSize(); }

    public int getScrollableBlockIncrement(Rectangle r, int orient, int dir) {
        if (orient == SwingConstants.VERTICAL) {
            // One pixel of overlap is kept, so a 300-pixel-high view scrolls 299; Math.max keeps
            // the step at least 1.
            return Math.max(1, r.height - 1);
        } else {
            return Math.max(1, r.width - 1);
        }
    }

    public boolean getScrollableTracksViewportHeight() { return presentationView.tracksViewportHeight; }

    public boolean getScrollableTracksViewportWidth() { return presentationView.tracksViewportWidth; }

    public int getScrollableUnitIncrement(Rectangle r, int orient, int dir) { return 1; }
} // end ScrollableRootView
