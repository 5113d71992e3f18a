/*
 * Mutable holder for per-item sizes, offsets and the row and column counts.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;

class LayoutCache
{
	Dimension[] sizes;
	int[] offsets;
	int rowCount;
	int columnCount;
}
