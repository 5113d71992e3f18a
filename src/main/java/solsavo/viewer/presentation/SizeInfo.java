/*
 * Holder pairing an array of sizes with an array of integer offsets.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;

class SizeInfo
{
   Dimension[] sizes;
   int[] offsets;
}
