/*
 * A scroll pane whose preferred size is measured in lines of its current font: its width is at
 * least minWidthChars line heights and its height at most maxHeightChars line heights.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JScrollPane;

public class ScrollPane extends JScrollPane {

    private final int minWidthChars;
    private final int maxHeightChars;

    public ScrollPane(final Component component, final int minWidthChars, final int maxHeightChars) {
        super(component);
        this.minWidthChars = minWidthChars;
        this.maxHeightChars = maxHeightChars;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        Font font = getFont();
        // Without a font, the default preferred size is returned unchanged.
        if (font != null) {
            FontMetrics fontMetrics = getFontMetrics(font);
            // For example, a line height of 16 with minWidthChars 20 gives a floor of 320 pixels;
            // a wider default width stays as it is.
            if (size.width < fontMetrics.getHeight() * this.minWidthChars) {
                size.width = (fontMetrics.getHeight() * this.minWidthChars);
            }
            // In the same way, maxHeightChars 10 caps the height at 160; shorter content keeps its
            // own height.
            if (size.height > fontMetrics.getHeight() * this.maxHeightChars) {
                size.height = (fontMetrics.getHeight() * this.maxHeightChars);
            }
        }
        return size;
    }
}
