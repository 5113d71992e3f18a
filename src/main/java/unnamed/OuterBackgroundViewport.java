package unnamed;

import java.awt.Color;

/**
 * Edge indicator viewport that takes its background color from the host.
 */
class OuterBackgroundViewport extends EdgeIndicatorViewport {
    final ActionHost host;
	OuterBackgroundViewport(ActionHost actionHost, Panel panel) {
		super(actionHost, panel);
		this.host = actionHost;
	}
	/**
	 * Uses the host's background color.
	 */
	@Override
	public Color getBackground() {
		return this.host.getBackground();
	}
}
