/*
 * Makes a viewer panel usable as a scroll pane's view by answering each Scrollable query either
 * from its one Scrollable child or, when there is none, from the viewer root. Every query calls
 * getScrollableChild again, so adding or removing children changes where later queries go without
 * any other bookkeeping. The viewport size is the one answer that is not sent to the root: without
 * a Scrollable child it falls back to this panel's own preferred size.
 */
package solsavo.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Scrollable;

/**
 * A scrollable panel, either standalone or with exactly one scrollable subview.
 * Pass down calls to interface methods to the single scrollable subview if there is one,
 * otherwise to the viewer root.
 */
@SuppressWarnings("serial")
class ScrollableViewerPanel extends ViewerPanel implements Scrollable
{
	/**
	 * Same root that is passed to the superclass constructor; the delegating methods below read
	 * this copy.
	 */
	final ViewerRoot viewerRoot;

	ScrollableViewerPanel(ViewerRoot viewerRoot, boolean topLevel)
    {
        super(viewerRoot, topLevel);
		this.viewerRoot = viewerRoot;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize()
    {
        // The child's preferred viewport size is widened by this panel's insets so the border
        // around the child stays visible; e.g. a child asking for 200x100 inside insets of 5 on
        // each side gives 210x110.
        Scrollable scrollableChild = getScrollableChild();

        if (scrollableChild != null)
        {
            Dimension scrollableSize = scrollableChild.getPreferredScrollableViewportSize();
            Insets myInsets = getInsets();

            scrollableSize.width += myInsets.left + myInsets.right;
            scrollableSize.height += myInsets.top + myInsets.bottom;

            return scrollableSize;
        }
        else
            return getPreferredSize();
    }

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation,
			int direction)
    {
        Scrollable scrollableChild = getScrollableChild();

        if (scrollableChild != null)
            return scrollableChild.getScrollableBlockIncrement(visibleRect, orientation, direction);
        else
            return viewerRoot.getScrollableBlockIncrement(visibleRect, orientation, direction);
    }

    /**
     * Returns the scrollable child, or <code>null</code> if there is no
     * scrollable child.
     */
    public Scrollable getScrollableChild()
    {
        // Delegation happens only with exactly one child: zero children, or two or more even if
        // some are Scrollable, yield null so callers fall back to the root.
        if (getComponentCount() != 1)
            return null;

        Component child = getComponent(0);

        if (child instanceof Scrollable)
            return (Scrollable) child;

        return null;
    }

	@Override
	public boolean getScrollableTracksViewportHeight()
    {
        Scrollable scrollableChild = getScrollableChild();

        if (scrollableChild != null)
            return scrollableChild.getScrollableTracksViewportHeight();
        else
            return viewerRoot.getScrollableTracksViewportHeight();
    }

	@Override
	public boolean getScrollableTracksViewportWidth()
    {
        Scrollable scrollableChild = getScrollableChild();

        if (scrollableChild != null)
            return scrollableChild.getScrollableTracksViewportWidth();
        else
            return viewerRoot.getScrollableTracksViewportWidth();
    }

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation,
			int direction)
    {
        Scrollable scrollableChild = getScrollableChild();

        if (scrollableChild != null)
            return scrollableChild.getScrollableUnitIncrement(visibleRect, orientation, direction);
        else
            return viewerRoot.getScrollableUnitIncrement(visibleRect, orientation, direction);
    }
}
