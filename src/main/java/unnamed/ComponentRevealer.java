/*
 * Brings a component into view by walking up its parent chain and adjusting each container that
 * could hide it: widening its side of a split pane, selecting a tab or custom child, or raising an
 * internal frame. The walk stops at the first enclosing Window. That window, or the component
 * itself when it is a Window, is then restored from the iconified state, made visible and raised
 * when asked. Only children that implement ProportionalSizable get split-pane resizing; other
 * split-pane children pass through unchanged.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Contains utility method for making user interface elements visible.
 */
public final class ComponentRevealer {
    private ComponentRevealer() {}

    /**
     * Shorthand that also shows and raises the enclosing window.
     */
    public static void reveal(Component component) {
        reveal(component, true);
    }

    /**
     * Makes specified user interface element visible
     */
    public static void reveal(Component component, boolean showWindow) {
        // Nothing happens for a null component.
        if (component == null) return;

        // Enshure that Window will be shown
        Window windowToShow = (component instanceof Window) ?
            (Window) component :
            null;

        // A Window has no container to reveal it in, so the walk is skipped and only the window
        // itself is shown.
        if (!(component instanceof Window)) {
            // Walk up the parents of the component.
            Container parent = component.getParent();
            Component child = component;
            // Each pass handles one ancestor, with the previous level as child, so a field in a
            // tab inside a split pane gets the tab selected and then the divider moved. If no
            // Window ancestor is found, the walk ends at null and no window is shown.
            while (parent != null) {
                if (
                    parent instanceof JSplitPane &&
                    child instanceof ProportionalSizable
                ) {
                    // Set split pane divider to the minimum value
                    // for given component to fit.
                    ProportionalSizable propChild = (ProportionalSizable) child;
                    Dimension preferred = propChild.getPreferredSize2();
                    JSplitPane splitPane = (JSplitPane) parent;

                    boolean horizontal =
                        splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT;

                    int current = horizontal ? child.getWidth() : child.getHeight();
                    int wanted = horizontal ? preferred.width : preferred.height;

                    double targetFraction = propChild.getTargetFraction();
                    // The divider moves only when the child is below its target share of its
                    // preferred size. For example, width 100, preferred width 300 and target
                    // fraction 0.5 give 150 > 100, so current becomes 150; otherwise the split
                    // pane is left alone.
                    if (current < wanted * targetFraction) {
                        current = (int) (wanted * targetFraction);

                        double maxComponentFraction = propChild.getMaxFraction();
                        boolean isLeft =
                            splitPane.getLeftComponent() == child;

                        Insets insets = splitPane.getInsets();
                        // Space along the split axis, less the divider and only the leading inset.
                        // For example, width 600, divider 10 and left inset 0 give 590.
                        int totalHeight = (horizontal ? splitPane.getWidth() : splitPane.getHeight()) -
                            splitPane.getDividerSize() -
                            (horizontal ? insets.left : insets.top);

                        // A left or top child grows as the divider moves out. With 590 and max
                        // fraction 0.4 the limit is 236, so current stays 150, and a divider at
                        // 120 moves to 150. The divider is never moved back toward the child.
                        if (isLeft) {
                            // Limit dimension for preferred size
                            int limit = (int) (totalHeight * maxComponentFraction);
                            if (current > limit) {
                                current = limit;
                            }

                            if (splitPane.getDividerLocation() < current) {
                                splitPane.setDividerLocation(current);
                            }
                        } else {
                            // Limit dimension for preferred size
                            int limit = totalHeight - current;
                            // A right or bottom child grows as the divider moves in to leave it
                            // current pixels, but the left side keeps at least its 1 - max
                            // fraction share. For example, 590 - 150 = 440 and min = 354, so a
                            // divider at 500 moves to 440.
                            int min = (int) (totalHeight * (
                                1.0 - maxComponentFraction
                            ));
                            if (limit < min) limit = min;

                            if (splitPane.getDividerLocation() > limit) {
                                splitPane.setDividerLocation(limit);
                            }
                        }
                    }
                } else if (parent instanceof ChildSelector) {
                    ((ChildSelector) parent).selectChild(child);
                } else if (parent instanceof JTabbedPane) {
                    // Show tab
                    ((JTabbedPane) parent).setSelectedComponent(child);
                } else if (parent instanceof JInternalFrame) {
                    ((JInternalFrame) parent).toFront();
                } else if (parent instanceof Window) {
                    windowToShow = (Window) parent;
                    // Ancestors above the window are not touched.
                    break;
                }

                child = parent;
                parent = parent.getParent();
            }
        }

        // The window leaves the iconified state first, is shown if hidden, then brought to front.
        // With showWindow false the containers are still adjusted but the window is left as it is.
        if (showWindow && windowToShow != null) {
            // Restore iconified frame
            if (
                windowToShow instanceof Frame &&
                ((Frame) windowToShow).getState() == Frame.ICONIFIED
            ) {
                ((Frame) windowToShow).setState(Frame.NORMAL);
            }
            if (!windowToShow.isVisible()) {
                windowToShow.setVisible(true);
            }
            windowToShow.toFront();
        }
    }

}
