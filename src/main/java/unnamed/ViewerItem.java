/*
 * Wraps one ViewerEntry for display. The constructor stamps a serial id and copies the viewer's
 * view name and info once, so later changes to the viewer do not show up here. Each position
 * getter takes a selected flag and returns either the selected or the normal point and label
 * placement. Those fields are package-private and have no setters here. getAnchor consumes a
 * one-shot pending flag.
 */
package unnamed;

import java.awt.Point;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.ViewerInfo;

// A ViewerItem holds information about an open Viewer, along with
// its displayed position and various other bookkeeping data.

public class ViewerItem {
    /**
     * Post-increment returns the current count and then advances it, so the first item gets id
     * "0".
     */
    private static int nextSerial() {
	return nextSerial++;
    }

    private static int nextSerial;

    public ViewerItem(final String name, final ViewerEntry source) {
	this.name = name;
	this.id = String.valueOf(nextSerial());
	this.source = source;
	// Both source and its viewer must be non-null, since the constructor dereferences them.
	this.viewName = this.source.viewer.getViewName();
	this.viewerInfo = new ViewerInfo();
	this.source.viewer.getInfo(this.viewerInfo);
    }

    public Anchor getAnchor() {
	// A pending anchor reports TOP_LEFT once, then the stored anchor.
	if (anchorPending) {
	    anchorPending = false;
	    return Anchor.TOP_LEFT;
	}
	return anchor;
    }

    public ViewerInfo getViewerInfo() {
	return viewerInfo;
    }

    public LabelHorzPosition getHorzPosition(final boolean selected) {
	return selected ? this.selectedHorzPosition : this.normalHorzPosition;
    }

    public Point getPoint(final boolean selected) {
	return selected ? this.selectedPoint : this.normalPoint;
    }

    public LabelVertPosition getVertPosition(final boolean selected) {
	return selected ? this.selectedVertPosition : this.normalVertPosition;
    }

    public String getId() {
	return this.id;
    }

    public EventSourceHolder getSourceType() {
	return this.source.source;
    }

    public Viewer getViewer() {
	return this.source.viewer;
    }

    public String getViewName() {
	return viewName;
    }

    /** The tool tip of the viewer's label: its name and the name of its view. */
    public String getToolTip() {
	// For example, name "Log" with view name "main" gives "Log (main)", and a null view name gives
	// just "Log".
	return viewName == null ? name : name + " (" + viewName + ")";
    }

    public boolean isActive() {
	return this.active;
    }

    @Override
    public String toString() {
	return this.name;
    }

    final String name;
    private final String viewName;
    private final ViewerInfo viewerInfo;
    Point normalPoint;
    LabelHorzPosition normalHorzPosition;
    LabelVertPosition normalVertPosition;
    Point selectedPoint;
    LabelHorzPosition selectedHorzPosition;
    LabelVertPosition selectedVertPosition;
    Anchor anchor = Anchor.TOP_LEFT;
    private final String id;
    final ViewerEntry source;
    boolean active;
    boolean anchorPending;
}
