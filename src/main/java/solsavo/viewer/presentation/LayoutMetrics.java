/*
 * Mutable holder for a width, a height and a gap value.
 */
package solsavo.viewer.presentation;

class LayoutMetrics
{
	int width;
	int height;
	int gap;
}
