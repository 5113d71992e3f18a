/*
 * Lays out the panel's children in panel.index rows, giving each cell the width of the widest
 * JButton and spreading the rows over any spare width and height. minimumLayoutSize adds up rows
 * of fixed-width cells. preferredLayoutSize adds the owner's padding between cells and between
 * rows. layoutContainer measures the spare space against the minimum size and shares it out.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JButton;

class ButtonGridLayout implements LayoutManager {

    final ScalablePanel panel;

    ButtonGridLayout(ScalablePanel panel) { this.panel = panel; }
    public void addLayoutComponent(String name, Component comp) {}
    public void layoutContainer(Container parent) {
        Dimension pref = minimumLayoutSize(parent);
        Dimension s = parent.getSize();
        int hSpace = s.width - pref.width;
        if (hSpace < 0) {
            hSpace = 0;
        }
        final int bw = maxButtonWidth();
        Component[] comps = parent.getComponents();
        // Ceiling division: 7 components in 3 rows gives (7+2)/3 = 3 per row.
        final int perRow = (comps.length + panel.index - 1) / panel.index;
        int index = 0;
        int vSpace = s.height - pref.height;
        if (vSpace < 0) {
            vSpace = 0;
        }
        // Spare height is split evenly per row, and the first row starts half a gap down.
        final int vGap = vSpace / panel.index;
        int sOverallLower = vGap / 2;
        int sHoriz, curHeight;
        for (int row = 0; row < panel.index; ++row) {
            int perRow2 = Math.min(perRow, comps.length - index);
            if (row == (panel.index - 1)) {
                // The last row takes whatever remains, so every component is placed.
                perRow2 = comps.length - index;
            }

            // horizontal start offset and spacing of this row
            final double hGap = hSpace / 2.0;
            double sUpper = hGap;
            double sLower = 0;
            // With two buttons the first starts at a quarter of the spare width and the step
            // between them is half of it. With one button it is offset by half the spare width.
            // With three or more the first sits at 0 and the spare width is split into perRow2-1
            // equal gaps; for example, hSpace 100 with 3 buttons gives 50 between them.
            if (perRow2 == 2) {
                sLower = sUpper / 2.0;
            } else if (perRow2 == 1) {
                sLower = sUpper;
            } else {
                sUpper = hSpace / (perRow2 - 1.0);
            }

            // layout this row
            curHeight = 0;
            for (int col = 0; col < perRow2; ++col) {
                comps[index].setLocation((int) sLower, sOverallLower);
                Dimension psize = comps[index].getPreferredSize();
                // Every cell gets the widest button's preferred width but keeps its own preferred
                // height.
                psize.width = bw;
                comps[index].setSize(psize);
                sHoriz = psize.width;

                sLower = sLower + sHoriz + sUpper;
                if (psize.height > curHeight) {
                    curHeight = psize.height;
                }

                ++index;
            }
            // The next row starts below this row's tallest component plus one vertical gap.
            sOverallLower += vGap + curHeight;
        }
    }
    public Dimension minimumLayoutSize(Container parent) {
        Component[] comps = parent.getComponents();
        final Dimension dims = new Dimension(0, 0);
        final int bw = maxButtonWidth();
        final int perRow = (comps.length + panel.index - 1) / panel.index;
        Dimension d;
        int height = 0;
        int currentRowWidth = 0;
        for (int i = 0; i < comps.length; ++i) {
            d = comps[i].getPreferredSize();
            if (d.height > height) {
                height = d.height;
            }
            currentRowWidth += bw;
            // A row closes after every perRow components or at the last component. Its tallest
            // height is added, and its width (cells times bw) is compared with the widest row so
            // far.
            if (((i + 1) % perRow) == 0 || i == (comps.length - 1)) {
                dims.height += height;
                if (currentRowWidth > dims.width) {
                    dims.width = currentRowWidth;
                }
                currentRowWidth = 0;
                height = 0;
            }
        }
        return dims;
    }
    public Dimension preferredLayoutSize(Container parent) {
        Component[] comps = parent.getComponents();
        Dimension dims = minimumLayoutSize(parent);
        final int perRow = (comps.length + panel.index - 1) / panel.index;
        // Padding goes between cells: 3 per row with padding 5 adds 10 to the width, and index-1
        // gaps are added to the height.
        dims.width += panel.owner.padding * (perRow - 1);
        dims.height += panel.owner.padding * (panel.index - 1);
        return dims;

    }
    public void removeLayoutComponent(Component comp) {}
    /**
     * Counts only the panel's JButton children and returns 0 when there are none.
     */
    private int maxButtonWidth() {
        Component[] components = panel.getComponents();
        int w, bw = 0;
        for (Component component : components) {
            if (component instanceof JButton) {
                Dimension d = component.getPreferredSize();
                w = d.width;
                if (w > bw) {
                    bw = w;
                }
            }
        }
        return bw;
    }
}
