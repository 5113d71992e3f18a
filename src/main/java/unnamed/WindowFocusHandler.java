/*
 * Serves a custom internal frame UI as its frame listener, property listener and layout manager in
 * one object. Component events come from the desktop the frame sits in: a resize refits a
 * maximized frame and records the parent bounds in the UI. Most property changes are handed to the
 * matching frame methods of the UI, and an "ancestor" change moves the UI's component listener
 * from the old parent to the new one. Activation, deactivation and window focus changes only
 * repaint the north pane.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * The listener and layout of an internal frame with the custom UI: it lays out the panes around the root
 * pane, follows the frame's properties (selection, closing, maximizing, iconifying, title, icon, parent)
 * through the desktop manager, keeps a maximized frame filling a resized desktop, and repaints the title
 * when the window gains or loses the focus.
 */
class WindowFocusHandler
		implements ComponentListener, InternalFrameListener, LayoutManager, PropertyChangeListener, WindowFocusListener {
	final CustomInternalFrameUI ui;

	WindowFocusHandler(CustomInternalFrameUI ui) {
		this.ui = ui;
	}

	// ---- the desktop (parent) was resized

	@Override
	public void componentResized(ComponentEvent e) {
		JInternalFrame frame = ui.internalFrame;
		// Without a frame nothing is refitted, and the parent bounds are not recorded either.
		if (frame == null) return;
		Rectangle bounds = ((Component) e.getSource()).getBounds();
		// Only a maximized frame follows the desktop, so a desktop resized to 800x600 gives bounds
		// 0,0,800,600; other frames keep theirs.
		if (frame.isMaximum()) {
			frame.setBounds(0, 0, bounds.width, bounds.height);
		}
		// Recorded after every resize, whether the frame is maximized or not.
		ui.parentBounds = bounds;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	// ---- frame events

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		// After closing, the frame no longer holds this handler as a listener.
		e.getInternalFrame().removeInternalFrameListener(this);
	}

	@Override
	public void internalFrameOpened(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameIconified(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent e) {
		repaintTitle();
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent e) {
		repaintTitle();
	}

	// ---- layout: north, south, west and east panes around the root pane

	@Override
	public void addLayoutComponent(String name, Component c) {
	}

	@Override
	public void removeLayoutComponent(Component c) {
	}

	@Override
	public void layoutContainer(Container c) {
		JInternalFrame frame = ui.internalFrame;
		if (frame == null) return;
		// Starts from the area inside the insets; each visible pane takes its strip from it, and
		// the root pane gets what is left.
		Insets i = frame.getInsets();
		int cx = i.left, cy = i.top;
		int cw = frame.getWidth() - i.left - i.right;
		int ch = frame.getHeight() - i.top - i.bottom;
		JComponent pane = ui.getNorthPane();
		if (pane != null && pane.isVisible()) {
			int h = pane.getPreferredSize().height;
			pane.setBounds(cx, cy, cw, h);
			cy += h;
			ch -= h;
		}
		pane = ui.getSouthPane();
		if (pane != null && pane.isVisible()) {
			int h = pane.getPreferredSize().height;
			// South is anchored to the bottom inset, so only the remaining height shrinks while cy
			// stays put.
			pane.setBounds(cx, frame.getHeight() - i.bottom - h, cw, h);
			ch -= h;
		}
		pane = ui.getWestPane();
		if (pane != null && pane.isVisible()) {
			int w = pane.getPreferredSize().width;
			// West and east run only the height left between north and south, since those were
			// taken first.
			pane.setBounds(cx, cy, w, ch);
			cw -= w;
			cx += w;
		}
		pane = ui.getEastPane();
		if (pane != null && pane.isVisible()) {
			int w = pane.getPreferredSize().width;
			// Placed at the right end of the remaining width: inner width 300 with west 50 and
			// east 40 puts east at left+260 and leaves the root pane 210 wide.
			pane.setBounds(cx + cw - w, cy, w, ch);
			cw -= w;
		}
		if (frame.getRootPane() != null) {
			// Clamped at zero, since panes larger than the frame would otherwise leave a negative
			// width or height.
			frame.getRootPane().setBounds(cx, cy, Math.max(0, cw), Math.max(0, ch));
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container c) {
		return size(ui.internalFrame.getRootPane().getPreferredSize(), false);
	}

	@Override
	public Dimension minimumLayoutSize(Container c) {
		return size(ui.internalFrame.getRootPane().getMinimumSize(), true);
	}

	/** The size of the frame for the given root pane size: the panes and the insets added. */
	private Dimension size(Dimension root, boolean minimum) {
		JInternalFrame frame = ui.internalFrame;
		Dimension d = new Dimension(root);
		Insets i = frame.getInsets();
		d.width += i.left + i.right;
		d.height += i.top + i.bottom;
		JComponent north = ui.getNorthPane(), south = ui.getSouthPane();
		JComponent west = ui.getWestPane(), east = ui.getEastPane();
		if (north != null && north.isVisible()) {
			// Only north switches to its minimum size for the minimum layout; south, west and east
			// add their preferred sizes in both cases.
			Dimension n = minimum ? north.getMinimumSize() : north.getPreferredSize();
			d.height += n.height;
			// North stacks above the root pane, so it can only widen the frame to its own width
			// plus insets, not add to it.
			d.width = Math.max(d.width, n.width + i.left + i.right);
		}
		if (south != null && south.isVisible()) d.height += south.getPreferredSize().height;
		if (west != null && west.isVisible()) d.width += west.getPreferredSize().width;
		if (east != null && east.isVisible()) d.width += east.getPreferredSize().width;
		return d;
	}

	// ---- frame properties

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		JInternalFrame frame = (JInternalFrame) e.getSource();
		String name = e.getPropertyName();
		Object value = e.getNewValue();
		if (JInternalFrame.IS_SELECTED_PROPERTY.equals(name)) {
			// A null or non-Boolean new value counts as deselected.
			boolean selected = Boolean.TRUE.equals(value);
			if (selected) ui.activateFrame2(frame);
			else ui.deactivateFrame2(frame);
			// The north pane shows only while the frame is selected; revalidate lets
			// layoutContainer give its height to the root pane.
			if (ui.getNorthPane() != null) ui.getNorthPane().setVisible(selected);
			frame.revalidate();
			repaintTitle();
		} else if (JInternalFrame.IS_CLOSED_PROPERTY.equals(name)) {
			if (Boolean.TRUE.equals(value)) ui.closeFrame2(frame);
		} else if (JInternalFrame.IS_MAXIMUM_PROPERTY.equals(name)) {
			if (Boolean.TRUE.equals(value)) ui.maximizeFrame2(frame);
			else ui.minimizeFrame2(frame);
		} else if (JInternalFrame.IS_ICON_PROPERTY.equals(name)) {
			if (Boolean.TRUE.equals(value)) ui.iconifyFrame2(frame);
			else ui.deiconifyFrame2(frame);
		} else if (JInternalFrame.TITLE_PROPERTY.equals(name)) {
			// A null title is passed on as an empty string.
			ui.setTitle(value == null ? "" : (String) value);
		} else if (JInternalFrame.FRAME_ICON_PROPERTY.equals(name)) {
			ui.setTitleIcon((Icon) value);
		} else if ("ancestor".equals(name)) {
			// componentListenerAdded records whether the listener sits on a parent, so it is
			// removed only once and only from the old parent.
			if (e.getOldValue() instanceof Component old && ui.componentListenerAdded) {
				old.removeComponentListener(ui.componentListener);
				ui.componentListenerAdded = false;
			}
			if (value instanceof Component parent && ui.componentListener != null) {
				parent.addComponentListener(ui.componentListener);
				ui.componentListenerAdded = true;
				// Taken at once, so the UI knows the new parent's size before its first resize
				// event.
				ui.parentBounds = parent.getBounds();
			}
		}
	}

	// ---- focus of the window that holds the desktop

	@Override
	public void windowGainedFocus(WindowEvent e) {
		repaintTitle();
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		repaintTitle();
	}

	private void repaintTitle() {
		JComponent north = ui.getNorthPane();
		if (north != null) north.repaint();
	}
}
