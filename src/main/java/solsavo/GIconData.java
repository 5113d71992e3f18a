/*
 * Supplies an icon's text and key, plus background, border and outlined-border paints computed
 * from two dimensions and a size.
 */
package solsavo;

import java.awt.Paint;

public interface GIconData {
    String getText();

    String getKey();

    Paint getBackgroundPaint(int tw, int th, int size);

    Paint getBorderPaint(int tw, int th, int size);

    Paint getOutlinedBorderPaint(int tw, int th, int size);
}
