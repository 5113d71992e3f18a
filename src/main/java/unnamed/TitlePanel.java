/*
 * Grid-bag panel for a CustomInternalFrameUI owner that reports twice its layout's preferred width
 * and the same height.
 */
package unnamed;

import java.awt.Dimension;

class TitlePanel extends GridBagPanel {
	final CustomInternalFrameUI owner;

	TitlePanel(CustomInternalFrameUI owner, double gravity) {
		super(gravity);

		this.owner = owner;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension p = super.getPreferredSize();
		p.width *= 2;
		return p;
	}
}
