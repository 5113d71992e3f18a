/*
 * Empty border whose insets all start at zero, with a left inset that can be changed after
 * construction.
 */
package unnamed;

import javax.swing.border.EmptyBorder;

class AdjustableEmptyBorder extends EmptyBorder {
	public AdjustableEmptyBorder() {
		super(0, 0, 0, 0);
	}
	
	public void setLeft(int left) {
		this.left = left;
	}
}
