/*
 * Makes the protected component-ordering comparator of the layout focus policy reachable from
 * outside.
 */
package unnamed;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.LayoutFocusTraversalPolicy;

class ComparatorFocusPolicy extends LayoutFocusTraversalPolicy {
	public Comparator<? super Component> sortComparator() {
		return getComparator();
	}
}
