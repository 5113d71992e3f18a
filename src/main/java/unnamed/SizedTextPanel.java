/*
 * SplitLayout subclass that passes every constructor argument through and reports
 * computePreferredSize() as its preferred size.
 */
package unnamed;

import java.awt.Dimension;

class SizedTextPanel extends SplitLayout {
	SizedTextPanel(CharsetDefaults manager, EditorView2 view, boolean vertical, boolean ai,
				   String font) {
		super(manager, view, vertical, ai, font);
	}

	@Override
	public Dimension getPreferredSize() {
		return computePreferredSize();
	}
}
