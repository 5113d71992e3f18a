/*
 * Icon that paints nothing; it only keeps its size and the toolbar builder and split layout it was
 * built with, in package-visible fields.
 */
package unnamed;

import java.awt.Graphics2D;

import solsavo.ScalableIcon;

class EmptyScalableIcon extends ScalableIcon {
	final SplitLayout splitLayout;
	final ToolbarBuilder toolbarBuilder;

	EmptyScalableIcon(ToolbarBuilder toolbarBuilder, int w, int h, SplitLayout splitLayout) {
		super(w, h);
		this.toolbarBuilder = toolbarBuilder;
		this.splitLayout = splitLayout;
	}

	public void paintImage(Graphics2D g, int w, int h) {
		return;
	}
}
