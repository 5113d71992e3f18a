/*
 * Turns mouse input on an internal frame, its north pane and its frame component into cursor
 * changes, moves and resizes, working through the viewHost UI object and its second desktop
 * manager. mousePressed records the press point and starting bounds. It then either hit-tests the
 * border for a resize direction or starts a move, and tells the desktop manager the gesture began.
 * mouseDragged computes new bounds from the offset since the press, clamps them, snaps them to the
 * frame's grid when there is one, and hands them on. mouseReleased calls reset, which ends the
 * gesture and clears the press state. The viewHost flags resizing and dragging and its
 * parentBounds are shared with the UI object.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Turns mouse input on viewHost's internal frame into moves and resizes. A press picks the mode,
 * drags update the bounds through the desktop manager, and reset closes the gesture.
 */
public class FrameMouseHandler extends MouseInputAdapter implements SwingConstants {
    /**
     * Zero means "no resize direction"; every SwingConstants compass value used below is nonzero,
     * so NONE marks a move or no gesture.
     */
    private static final int NONE = 0;
    /**
     * Press point in the coordinates of the source's root component, because convertPoint with a
     * null destination converts there; drags are measured against it in the same space.
     */
    private int pressScreenX;
    private int pressScreenY;
    /**
     * Press point in the frame's own coordinates once mousePressed converts it; the move branch
     * uses it to keep the grabbed point inside the parent.
     */
    private int pressX;
    private int pressY;
    /**
     * Frame bounds at the press. Null means no gesture is under way, so mouseDragged ignores drags
     * until a press on a selected frame sets it.
     */
    private Rectangle startBounds;
    /**
     * One of the eight compass constants chosen at the press, or NONE for a move; reset reads it
     * to choose between ending a drag and ending a resize.
     */
    private int resizeDirection;
    /**
     * Length of each corner zone beyond the border inset. With insets of 4 and a height of 300, a
     * left-edge press with y below 20 counts as north-west and one with y above 280 as south-west.
     */
    private final int gripSize = 16;
    /**
     * Set at the end of reset so that a second reset before the next press does nothing;
     * mousePressed clears it.
     */
    private boolean suppressRelease;
    /**
     * UI object that owns the frame, the north pane, the desktop manager and the shared gesture
     * flags.
     */
    final CustomInternalFrameUI viewHost;

    protected FrameMouseHandler(CustomInternalFrameUI viewHost) {
        this.viewHost = viewHost;
    }

    /**
     * Handles a double-click or more on the north pane. An iconified, iconifiable frame is
     * restored; otherwise a maximizable frame toggles its maximized state. Vetoed changes are
     * dropped silently.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() > 1) {
            try {
                if (event.getSource() == viewHost.getNorthPane()) {
                    if (viewHost.internalFrame.isIconifiable() && viewHost.internalFrame.isIcon()) {
                        viewHost.internalFrame.setIcon(false);
                    } else if (viewHost.internalFrame.isMaximizable()) {
                        if (viewHost.internalFrame.isMaximum()) {
                            viewHost.internalFrame.setMaximum(false);
                        } else {
                            viewHost.internalFrame.setMaximum(true);
                        }
                    }
                }
            } catch (PropertyVetoException ignored) {
            }
        }
    }

    /**
     * Recomputes frame bounds for each drag event, in one of two ways. In a move the offset shifts
     * the start position. In a resize the direction chooses which edges follow the pointer. Either
     * way the result goes to the desktop manager.
     */
    @Override
    public void mouseDragged(MouseEvent event) {
        if (startBounds == null) {
            return;
        }

        // Converted into the same root-component space as pressScreenX and pressScreenY so that
        // the subtraction below is consistent.
        Point point = SwingUtilities.convertPoint((Component) event.getSource(), event.getX(), event.getY(), null);
        int dx;
        int dy;
        Dimension minSize;
        Dimension maxSize;

        Point newPos = new Point();
        Point newSize = new Point();

        Grid grid = viewHost.internalFrame.getGrid();
        // These deltas are positive when the pointer moves left or up. For example, a press at
        // root x 300 dragged to 340 gives dx = -40.
        dx = pressScreenX - point.x;
        dy = pressScreenY - point.y;
        minSize = viewHost.internalFrame.getMinimumSize();
        maxSize = viewHost.internalFrame.getMaximumSize();
        Insets insets = viewHost.internalFrame.getInsets();
        Insets fInsets = viewHost.internalFrame.getContentInsets();

        // The viewHost resizing flag is set by mousePressed for moves, so this branch handles
        // dragging the whole frame.
        if (viewHost.resizing) {
            // A maximized frame does not move, and neither does a frame once button 1 is no longer
            // held.
            if (viewHost.internalFrame.isMaximum() || (event.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) == 0) {
                return;
            }

            Dimension prntSize = viewHost.internalFrame.getParent().getSize();
            int prntSizeWidth = prntSize.width;
            int prntSizeHeight = prntSize.height;

            // With startBounds.x 100 and dx -40, newPos.x becomes 140: the frame follows the
            // pointer by the same offset.
            newPos.x = startBounds.x - dx;
            newPos.y = startBounds.y - dy;

            // Snaps the top-left corner, offset by the content insets, before the parent limits
            // below so that those limits get the last word.
            applyConstraint(newPos, grid, -fInsets.left, -fInsets.top);

            // These keep the content's left edge at least 2 px and its top edge at least 5 px
            // inside the parent's origin.
            if (newPos.x + fInsets.left - 2 < 0) newPos.x = -fInsets.left + 2;
            if (newPos.y + fInsets.top - 5 < 0) newPos.y = -fInsets.top + 5;

            // Keeps the grabbed point, plus the right and bottom insets, at least 1 px short of
            // the parent's far edges, so part of the frame stays under the pointer inside the
            // parent.
            if (newPos.x + pressX + insets.right >= prntSizeWidth) {
                newPos.x = prntSizeWidth - pressX - insets.right - 1;
            }
            if (newPos.y + pressY + insets.bottom >= prntSizeHeight) {
                newPos.y = prntSizeHeight - pressY - insets.bottom - 1;
            }

            viewHost.getDesktopManager2().dragFrame(viewHost.internalFrame, newPos.x, newPos.y);

            return;
        }

        // A resize drag needs a resizable frame. The current bounds seed newPos and newSize, so
        // edges that a direction leaves untouched keep their present values.
        if (!(viewHost.internalFrame.isResizable())) return;

        newPos.x = viewHost.internalFrame.getX();
        newPos.y = viewHost.internalFrame.getY();
        newSize.x = viewHost.internalFrame.getWidth();
        newSize.y = viewHost.internalFrame.getHeight();

        // Stored on viewHost so that the edge clamps below, and any code sharing viewHost, see the
        // parent's current bounds.
        viewHost.parentBounds = viewHost.internalFrame.getParent().getBounds();

        switch (resizeDirection) {
            // For the north edge, dy grows the height. It is first limited so that the height
            // stays within the minimum and maximum sizes. For example, with height 200, minimum
            // 150 and a drag down of 80 (dy -80), dy becomes -50, giving height 150 with y moved
            // down by 50.
            case NORTH -> {
                if (startBounds.height + dy < minSize.height)
                    dy = -(startBounds.height - minSize.height);
                else if (startBounds.height + dy > maxSize.height)
                    dy = maxSize.height - startBounds.height;
                // This stops the top edge rising above the 5 px margin used in the move branch, by
                // shrinking dy to the distance that is still left.
                if (startBounds.y - dy + fInsets.top - 5 < 0) {
                    dy = startBounds.y + fInsets.top - 5;
                }

                newPos.x = startBounds.x;
                newPos.y = startBounds.y - dy;
                newSize.x = startBounds.width;
                newSize.y = startBounds.height + dy;

                // After the top-left corner is snapped, any vertical shift from snapping is taken
                // out of the height so that the bottom edge stays where it was.
                Point nw = new Point(newPos);
                applyConstraint(nw, grid, 0, -fInsets.top);
                newSize.y -= (nw.y - newPos.y);
                newPos.y = nw.y;
            }
            // This case combines the north limits with the east limits. The east edge grows when
            // dx is negative, since dx is press minus current.
            case NORTH_EAST -> {
                if (startBounds.height + dy < minSize.height)
                    dy = -(startBounds.height - minSize.height);
                else if (startBounds.height + dy > maxSize.height)
                    dy = maxSize.height - startBounds.height;
                if (startBounds.y - dy + fInsets.top - 5 < 0) {
                    dy = startBounds.y + fInsets.top - 5;
                }

                if (startBounds.width - dx < minSize.width)
                    dx = startBounds.width - minSize.width;
                else if (startBounds.width - dx > maxSize.width)
                    dx = -(maxSize.width - startBounds.width);
                // This stops the right edge from passing the parent's width. For example, with x
                // 500, width 300, parent width 900 and a drag right of 200, dx becomes -100, so
                // the width is 400 and the right edge lands at 900.
                if (startBounds.x + startBounds.width - dx > viewHost.parentBounds.width) {
                    dx = startBounds.x + startBounds.width - viewHost.parentBounds.width;
                }

                newPos.x = startBounds.x;
                newPos.y = startBounds.y - dy;
                newSize.x = startBounds.width - dx;
                newSize.y = startBounds.height + dy;

                // The top-right corner is snapped. The height then loses the vertical snap shift,
                // and the width is rebuilt from the snapped x, so the left edge stays at
                // startBounds.x.
                Point ne = new Point(newPos.x + newSize.x, newPos.y);
                applyConstraint(ne, grid, -fInsets.right, -fInsets.top);
                newSize.y -= (ne.y - newPos.y);
                newPos.y = ne.y;
                newSize.x = ne.x - newPos.x;
            }
            // Only the width changes here, and newPos keeps the current position set above.
            case EAST -> {
                if (startBounds.width - dx < minSize.width)
                    dx = startBounds.width - minSize.width;
                else if (startBounds.width - dx > maxSize.width)
                    dx = -(maxSize.width - startBounds.width);
                if (startBounds.x + startBounds.width - dx > viewHost.parentBounds.width) {
                    dx = startBounds.x + startBounds.width - viewHost.parentBounds.width;
                }

                newSize.x = startBounds.width - dx;
                newSize.y = startBounds.height;

                // The y of this point is a placeholder. Only the snapped x is read back, and it
                // sets the new right edge.
                Point e = new Point(newPos.x + newSize.x, 0);
                applyConstraint(e, grid, -fInsets.right, 0);
                newSize.x = e.x - newPos.x;
            }
            // The east and south limits are applied independently, and then the bottom-right
            // corner is snapped, with the position left unchanged.
            case SOUTH_EAST -> {
                if (startBounds.width - dx < minSize.width)
                    dx = startBounds.width - minSize.width;
                else if (startBounds.width - dx > maxSize.width)
                    dx = -(maxSize.width - startBounds.width);
                if (startBounds.x + startBounds.width - dx > viewHost.parentBounds.width) {
                    dx = startBounds.x + startBounds.width - viewHost.parentBounds.width;
                }

                // On the south side a negative dy, meaning a drag downward, grows the height, the
                // mirror of the north cases.
                if (startBounds.height - dy < minSize.height)
                    dy = startBounds.height - minSize.height;
                else if (startBounds.height - dy > maxSize.height)
                    dy = -(maxSize.height - startBounds.height);
                if (startBounds.y + startBounds.height - dy > viewHost.parentBounds.height) {
                    dy = startBounds.y + startBounds.height - viewHost.parentBounds.height;
                }

                newSize.x = startBounds.width - dx;
                newSize.y = startBounds.height - dy;

                // The bottom-right corner is snapped with the right inset negated and the bottom
                // inset positive, and both sizes are read back from the snapped corner.
                Point se = new Point(newPos.x + newSize.x, newPos.y + newSize.y);
                applyConstraint(se, grid, -fInsets.right, fInsets.bottom);
                newSize.x = se.x - newPos.x;
                newSize.y = se.y - newPos.y;
            }
            // Only the height changes. The bottom edge is limited by the parent's height, the way
            // the right edge is limited by its width.
            case SOUTH -> {
                if (startBounds.height - dy < minSize.height)
                    dy = startBounds.height - minSize.height;
                else if (startBounds.height - dy > maxSize.height)
                    dy = -(maxSize.height - startBounds.height);
                if (startBounds.y + startBounds.height - dy > viewHost.parentBounds.height) {
                    dy = startBounds.y + startBounds.height - viewHost.parentBounds.height;
                }

                newSize.x = startBounds.width;
                newSize.y = startBounds.height - dy;

                Point s = new Point(0, newPos.y + newSize.y);
                applyConstraint(s, grid, 0, fInsets.bottom);
                newSize.y = s.y - newPos.y;
            }
            // The bottom limits are combined with the west limits. A positive dx, meaning a drag
            // left, moves x left and widens the frame by the same amount.
            case SOUTH_WEST -> {
                if (startBounds.height - dy < minSize.height)
                    dy = startBounds.height - minSize.height;
                else if (startBounds.height - dy > maxSize.height)
                    dy = -(maxSize.height - startBounds.height);
                if (startBounds.y + startBounds.height - dy > viewHost.parentBounds.height) {
                    dy = startBounds.y + startBounds.height - viewHost.parentBounds.height;
                }

                if (startBounds.width + dx < minSize.width)
                    dx = -(startBounds.width - minSize.width);
                else if (startBounds.width + dx > maxSize.width)
                    dx = maxSize.width - startBounds.width;
                // The west edge stops at the parent's x origin. This case and WEST have no inset
                // margin, unlike NORTH_WEST.
                if (startBounds.x - dx < 0) {
                    dx = startBounds.x;
                }

                newPos.x = startBounds.x - dx;
                newPos.y = startBounds.y;
                newSize.x = startBounds.width + dx;
                newSize.y = startBounds.height - dy;

                // The bottom-left corner is snapped. A horizontal snap shift moves x and is taken
                // out of the width so that the right edge stays put.
                Point sw = new Point(newPos.x, newPos.y + newSize.y);
                applyConstraint(sw, grid, -fInsets.left, fInsets.bottom);
                newSize.x -= (sw.x - newPos.x);
                newPos.x = sw.x;
                newSize.y = sw.y - newPos.y;
            }
            // Only the left edge moves. The width changes by dx in the opposite direction, so the
            // right edge stays fixed.
            case WEST -> {
                if (startBounds.width + dx < minSize.width)
                    dx = -(startBounds.width - minSize.width);
                else if (startBounds.width + dx > maxSize.width)
                    dx = maxSize.width - startBounds.width;
                if (startBounds.x - dx < 0) {
                    dx = startBounds.x;
                }

                newPos.x = startBounds.x - dx;
                newPos.y = startBounds.y;
                newSize.x = startBounds.width + dx;
                newSize.y = startBounds.height;

                Point w = new Point(newPos);
                applyConstraint(w, grid, -fInsets.left, 0);
                newSize.x -= (w.x - newPos.x);
                newPos.x = w.x;
            }
            // Both the left and top edges move. The west limit here keeps the 2 px content margin
            // used by the move branch, while the north limit keeps the 5 px one.
            case NORTH_WEST -> {
                if (startBounds.width + dx < minSize.width)
                    dx = -(startBounds.width - minSize.width);
                else if (startBounds.width + dx > maxSize.width)
                    dx = maxSize.width - startBounds.width;
                // This clamps dx so that the content's left edge stays at least 2 px inside the
                // parent.
                if (startBounds.x - dx + fInsets.left - 2 < 0) {
                    dx = startBounds.x + fInsets.left - 2;
                }

                if (startBounds.height + dy < minSize.height)
                    dy = -(startBounds.height - minSize.height);
                else if (startBounds.height + dy > maxSize.height)
                    dy = maxSize.height - startBounds.height;
                if (startBounds.y - dy + fInsets.top - 5 < 0) {
                    dy = startBounds.y + fInsets.top - 5;
                }

                newPos.x = startBounds.x - dx;
                newPos.y = startBounds.y - dy;
                newSize.x = startBounds.width + dx;
                newSize.y = startBounds.height + dy;

                Point nw = new Point(newPos);
                applyConstraint(nw, grid, -fInsets.left, -fInsets.top);
                newSize.x -= (nw.x - newPos.x);
                newPos.x = nw.x;
                newSize.y -= (nw.y - newPos.y);
                newPos.y = nw.y;
            }
            // This is reached only when resizeDirection is NONE without the move flag, for example
            // after a press inside the frame away from the border. Nothing is resized.
            default -> {
                return;
            }
        }

        viewHost.internalFrame.updateLayout();

        // These repeat the move branch's origin margins after snapping, since a snapped corner
        // could land past them.
        if (newPos.y + fInsets.top - 5 < 0) {
            newPos.y = -fInsets.top + 5;
        }
        if (newPos.x + fInsets.left - 2 < 0) {
            newPos.x = -fInsets.left + 2;
        }

        // The desktop manager receives the final bounds. Its beginResizingFrame and
        // endResizingFrame calls bracket these updates.
        viewHost.getDesktopManager2().resizeFrame(viewHost.internalFrame, newPos.x, newPos.y, newSize.x, newSize.y);
    }

    /**
     * Entering or leaving the handled components hands cursor choice back to viewHost.
     */
    @Override
    public void mouseEntered(MouseEvent event) {
        viewHost.resetCursor();
    }

    @Override
    public void mouseExited(MouseEvent event) {
        viewHost.resetCursor();
    }

    /**
     * Chooses a cursor for the pointer position. It uses the same hit-test as mousePressed, so the
     * cursor shown matches the gesture a press there would start.
     */
    @Override
    public void mouseMoved(MouseEvent event) {
        // An unselected frame shows no resize or move cursors, which matches mousePressed only
        // selecting such a frame.
        if (!viewHost.internalFrame.isSelected()) {
            viewHost.resetCursor();
            return;
        }

        Insets borderInsets = viewHost.internalFrame.getInsets();
        Point movePt = new Point(event.getX(), event.getY());

        // Events from child components are mapped into frame coordinates so that the border tests
        // below work against the frame's insets.
        if (event.getSource() != viewHost.internalFrame) {
            movePt = SwingUtilities.convertPoint((Component) event.getSource(), event.getX(), event.getY(), viewHost.internalFrame);
        }

        // The north pane and the frame component are move handles, so they get the move cursor and
        // skip the border tests.
        if (event.getSource() == viewHost.getNorthPane()) {
            Cursor moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
            viewHost.internalFrame.setCursor(moveCursor);
            return;
        } else if (event.getSource() == viewHost.internalFrame.getFrameComponent()) {
            Cursor moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
            viewHost.internalFrame.getFrameComponent().setCursor(moveCursor);
            return;
        }

        // The left and right strips are tested before the top and bottom ones, so along a side the
        // corner zones span gripSize past the top and bottom insets.
        if (!viewHost.internalFrame.isResizable()) return;

        if (movePt.x <= borderInsets.left) {
            if (movePt.y < gripSize + borderInsets.top) {
                Cursor nwCursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(nwCursor);
            } else if (movePt.y > viewHost.internalFrame.getHeight() - gripSize - borderInsets.bottom) {
                Cursor swCursor = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(swCursor);
            } else {
                Cursor westCursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(westCursor);
            }
        } else if (movePt.x >= viewHost.internalFrame.getWidth() - borderInsets.right) {
            if (event.getY() < gripSize + borderInsets.top) {
                Cursor neCursor = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(neCursor);
            } else if (movePt.y > viewHost.internalFrame.getHeight() - gripSize - borderInsets.bottom) {
                Cursor seCursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(seCursor);
            } else {
                Cursor eastCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(eastCursor);
            }
        } else if (movePt.y <= borderInsets.top) {
            if (movePt.x < gripSize + borderInsets.left) {
                Cursor nwCursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(nwCursor);
            } else if (movePt.x > viewHost.internalFrame.getWidth() - gripSize - borderInsets.right) {
                Cursor neCursor = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(neCursor);
            } else {
                Cursor nCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(nCursor);
            }
        } else if (movePt.y >= viewHost.internalFrame.getHeight() - borderInsets.bottom) {
            if (movePt.x < gripSize + borderInsets.left) {
                Cursor swCursor = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(swCursor);
            } else if (movePt.x > viewHost.internalFrame.getWidth() - gripSize - borderInsets.right) {
                Cursor seCursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(seCursor);
            } else {
                Cursor sCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
                viewHost.internalFrame.setCursor(sCursor);
            }
        }
    }

    /**
     * Starts a gesture. A press on an unselected frame only selects it. Otherwise the press state
     * is recorded, and the press becomes either a resize from the border or a move from the north
     * pane or the frame component.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        // Consuming the event and returning leaves startBounds unchanged, so the first press
        // selects the frame without starting a move or resize.
        if (!viewHost.internalFrame.isSelected()) {
            try {
                viewHost.internalFrame.setSelected(true);
            } catch (PropertyVetoException ignored) {
            }

            event.consume();
            return;
        }

        // Stored in root-component space to match the conversion in mouseDragged.
        Point selectedPoint = SwingUtilities.convertPoint((Component) event.getSource(), event.getX(), event.getY(), null);

        // These start as source coordinates and are replaced by frame coordinates below when the
        // source is a child component.
        pressX = event.getX();
        pressY = event.getY();
        pressScreenX = selectedPoint.x;
        pressScreenY = selectedPoint.y;
        startBounds = viewHost.internalFrame.getBounds();
        resizeDirection = NONE;
        // Cleared so the release of this press runs reset in full.
        suppressRelease = false;

        Insets borderInsets = viewHost.internalFrame.getInsets();
        Point currentPt = new Point(pressX, pressY);

        // This conversion is done so that both the border hit-test and the move clamp in
        // mouseDragged use frame coordinates.
        if (event.getSource() != viewHost.internalFrame) {
            currentPt = SwingUtilities.convertPoint((Component) event.getSource(), event.getX(), event.getY(), viewHost.internalFrame);
            pressX = currentPt.x;
            pressY = currentPt.y;
        }

        // Any other source is the frame itself or a child, so only border presses start a resize
        // there.
        if (event.getSource() != viewHost.getNorthPane() && event.getSource() != viewHost.internalFrame.getFrameComponent()) {
            if (!(viewHost.internalFrame.isResizable())) return;
            if (!(viewHost.internalFrame.isSelected())) return;

            // Same hit-test as mouseMoved: the side strips first, then the top and bottom strips,
            // with gripSize-long corner zones at each end.
            if (currentPt.x <= borderInsets.left) {
                if (currentPt.y < gripSize + borderInsets.top) {
                    resizeDirection = NORTH_WEST;
                } else if (currentPt.y > viewHost.internalFrame.getHeight() - gripSize - borderInsets.bottom) {
                    resizeDirection = SOUTH_WEST;
                } else {
                    resizeDirection = WEST;
                }
            } else if (currentPt.x >= viewHost.internalFrame.getWidth() - borderInsets.right) {
                if (currentPt.y < gripSize + borderInsets.top) {
                    resizeDirection = NORTH_EAST;
                } else if (currentPt.y > viewHost.internalFrame.getHeight() - gripSize - borderInsets.bottom) {
                    resizeDirection = SOUTH_EAST;
                } else {
                    resizeDirection = EAST;
                }
            } else if (currentPt.y <= borderInsets.top) {
                if (currentPt.x < gripSize + borderInsets.left) {
                    resizeDirection = NORTH_WEST;
                } else if (currentPt.x > viewHost.internalFrame.getWidth() - gripSize - borderInsets.right) {
                    resizeDirection = NORTH_EAST;
                } else {
                    resizeDirection = NORTH;
                }
            } else if (currentPt.y >= viewHost.internalFrame.getHeight() - borderInsets.bottom) {
                if (currentPt.x < gripSize + borderInsets.left) {
                    resizeDirection = SOUTH_WEST;
                } else if (currentPt.x > viewHost.internalFrame.getWidth() - gripSize - borderInsets.right) {
                    resizeDirection = SOUTH_EAST;
                } else {
                    resizeDirection = SOUTH;
                }
            } else {
                // Press inside the frame, away from every border
                return;
            }

            // The default cursor stays only if no case matches. Every path that reaches this
            // switch has set one of the eight directions.
            Cursor s = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

            switch (resizeDirection) {
                case NORTH -> s = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
                case NORTH_EAST -> s = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
                case NORTH_WEST -> s = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
                case SOUTH -> s = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
                case SOUTH_EAST -> s = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
                case SOUTH_WEST -> s = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
                case EAST -> s = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                case WEST -> s = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
            }

            // The glass pane is shown with the resize cursor so that, lying over the whole root
            // pane, it keeps that cursor during the drag. reset hides it again.
            if (viewHost.internalFrame.getTopLevelAncestor() instanceof RootPaneContainer c) {
                Component glassPane = c.getGlassPane();
                glassPane.setVisible(true);
                glassPane.setCursor(s);
            }

            // The resize must begin before the first resizeFrame call in mouseDragged, and
            // endResizingFrame in reset closes it.
            viewHost.getDesktopManager2().beginResizingFrame(viewHost.internalFrame, resizeDirection);

            viewHost.dragging = true;
            viewHost.internalFrame.prepareMove();

            // The focus listener is added only for resizes; reset removes it for every gesture.
            Window parentWindow = SwingUtilities.getWindowAncestor(viewHost.internalFrame);
            if (parentWindow != null) {
                parentWindow.addWindowFocusListener(viewHost.getWindowFocusListener());
            }
        } else {
            // A move from the north pane or the frame component uses the move cursor on the glass
            // pane in the same way.
            if (viewHost.internalFrame.getTopLevelAncestor() instanceof RootPaneContainer c) {
                Component glassPane = c.getGlassPane();
                Cursor s = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
                glassPane.setVisible(true);
                glassPane.setCursor(s);
            }

            // This starts the drag that mouseDragged feeds through dragFrame and reset ends with
            // endDraggingFrame.
            viewHost.getDesktopManager2().beginDraggingFrame(viewHost.internalFrame);

            // This flag selects the move branch in mouseDragged and is cleared in reset.
            viewHost.resizing = true;
            viewHost.internalFrame.prepareMove();
        }
    }

    /**
     * Releasing the button ends the gesture. All the cleanup is in reset so that other callers can
     * end a gesture too.
     */
    @Override
    public void mouseReleased(MouseEvent event) {
        reset();
    }

    /**
     * With no grid this does nothing. Otherwise the point and the inset offsets go to the grid's
     * snapPoint, and callers read the point's fields back afterwards, so any snap must change the
     * point in place.
     */
    private void applyConstraint(Point point, Grid grid, int offsetX, int offsetY) {
        if (grid == null) return;

        grid.snapPoint(point, offsetX, offsetY);
    }

    /**
     * Ends the current gesture and clears the press state. At most one run takes effect per press,
     * because of suppressRelease.
     */
    void reset() {
        // After a finished drag, the next call is skipped until a new press clears the flag
        if (suppressRelease) {
            suppressRelease = false;
            return;
        }

        // This removes the focus listener added for resizes, and it runs for moves as well.
        Window parentWindow = SwingUtilities.getWindowAncestor(viewHost.internalFrame);
        if (parentWindow != null) {
            parentWindow.removeWindowFocusListener(viewHost.getWindowFocusListener());
        }

        if (viewHost.internalFrame.getTopLevelAncestor() instanceof RootPaneContainer c) {
            Component glassPane = c.getGlassPane();
            glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            glassPane.setVisible(false);
        }

        // NONE routes to ending a drag, and any compass value routes to ending a resize. Both
        // first call finishMove to pair with prepareMove from the press.
        if (resizeDirection == NONE) {
            viewHost.internalFrame.finishMove();
            viewHost.getDesktopManager2().endDraggingFrame(viewHost.internalFrame);

            viewHost.resizing = false;
        } else {
            // The resize path also clears the frame's stored bounds, drops the dragging flag and
            // restores the cursor, none of which the move path touches.
            viewHost.internalFrame.finishMove();
            viewHost.getDesktopManager2().endResizingFrame(viewHost.internalFrame);

            viewHost.internalFrame.clearBounds();
            viewHost.dragging = false;
            viewHost.resetCursor();
        }

        // Clearing startBounds makes later drags no-ops until the next press, and setting
        // suppressRelease makes the next reset return early.
        pressScreenX = 0;
        pressScreenY = 0;
        pressX = 0;
        pressY = 0;
        startBounds = null;
        resizeDirection = NONE;
        suppressRelease = true;
    }
}
