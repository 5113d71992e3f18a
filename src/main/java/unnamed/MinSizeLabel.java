/*
 * Label whose minimum size equals its preferred size, so layouts cannot shrink it.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

public class MinSizeLabel extends JLabel {
	public MinSizeLabel(String text) { super(text); }
	
	@Override public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
