package unnamed;

import java.awt.Color;

/**
 * Edge indicator viewport that takes its background color from the host.
 */
class OuterBackgroundViewport extends EdgeIndicatorViewport {
    final ActionHost host;
	OuterBackgroundViewport(ActionHost actionHost, Panel panel) {
		this.host = actionHost; // before super(): installing the UI defaults calls getBackground()
		super(actionHost, panel);
	}
	/**
	 * Uses the host's background color.
	 */
	@Override
	public Color getBackground() {
		return this.host.getBackground();
	}
}
