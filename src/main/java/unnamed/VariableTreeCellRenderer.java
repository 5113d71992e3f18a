/*
 * Renders variable rows. setupComponent takes the value node from a tree node or directly.
 * EmptyValueNode rows get a double-width grow or shrink icon, and other rows get a primitive or
 * object icon tinted by the value's context and marked with its watch flags. Changed and error
 * values get red and blue foregrounds whose selected variants updateUI precomputes, and
 * paintComponent adds a marker for static values.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Collection;
import java.util.EnumSet;

import solsavo.Colors;
import solsavo.JgrTreeCellRenderer;

/**
 * Displays the variables in the Watch
 */
public class VariableTreeCellRenderer extends JgrTreeCellRenderer {
    /**
     * These fields are filled by updateUI, and the selected variants are used when the third
     * setupComponent flag is true.
     */
    private Color changedColor;
    private Color changedSelectedColor;
    private Color errorColor;
    private Color errorSelectedColor;
    /**
     * Set from the STATIC state by the last setupComponent call and read by paintComponent to draw
     * the marker.
     */
    private boolean staticFlag;

    /**
     * Modification and access watching each collapse their _ALL and plain variants into one flag,
     * and states other than these six are dropped.
     */
    private static EnumSet<WatchFlag> toWatchFlags(final Collection<Flag> collection) {
        final EnumSet<WatchFlag> none = EnumSet.noneOf(WatchFlag.class);
        if (collection.contains((Object)Flag.MODIFICATION_WATCHED_ALL) || collection.contains((Object)Flag.MODIFICATION_WATCHED)) {
            none.add(WatchFlag.MODIFICATION_WATCHED);
        }
        if (collection.contains((Object)Flag.ACCESS_WATCHED_ALL) || collection.contains((Object)Flag.ACCESS_WATCHED)) {
            none.add(WatchFlag.ACCESS_WATCHED);
        }
        if (collection.contains((Object)Flag.MASKED)) {
            none.add(WatchFlag.MASKED);
        }
        if (collection.contains((Object)Flag.INACCESSIBLE)) {
            none.add(WatchFlag.INACCESSIBLE);
        }
        return none;
    }

    @Override
    public void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);
        if (this.staticFlag) {
            PaintUtils.paintDefaultMarker(graphics, this);
        }
    }

    @Override
    public void setupComponent(final Object o, final boolean b, final boolean b2, final boolean b3) {
        final ValueNode3 variable;
        if (o instanceof ItemCollection) {
            variable = (ValueNode3)((ItemCollection)o).getUserObject();
        } else if (o instanceof ValueNode3) {
            variable = (ValueNode3)o;
        } else {
            variable = (ValueNode3)null;
        }
        // With no value node the icon is cleared, and so are the open and closed icons when the
        // first flag is false.
        if (variable == null) {
            this.setIcon(null);
            if (!b) {
                this.setOpenIcon(null);
                this.setClosedIcon(null);
            }
            return;
        }
        if (variable instanceof EmptyValueNode) {
            final EmptyValueNode arrayVariable = (EmptyValueNode)variable;
            IconType icon;
            // Without flagA the icon is SHRINK, whatever flagB says; these are the same flags
            // TreeClickListener tests.
            if (arrayVariable.flagA()) {
                if (arrayVariable.flagB()) {
                    icon = IconType.GROW_SHRINK;
                } else {
                    icon = IconType.GROW;
                }
            } else {
                icon = IconType.SHRINK;
            }
            // The icon is twice as wide as it is tall, giving TreeClickListener two row-height hit
            // areas: a preferred height of 18 gives a 16 by 32 icon.
            final int preferredCellHeight = this.getPreferredCellHeight() - 2;
            this.setIcon(IconFactory2.forTypeWithWidth(icon, preferredCellHeight, preferredCellHeight * 2));
            this.setText((String)null);
            return;
        }
        final EnumSet<Flag> enumSet = variable.getStates();
        IconFactory2 valueIcon = null;
        // Error values keep a null icon, so the row shows only text in the blue foreground.
        if (!enumSet.contains((Object)Flag.IS_ERROR)) {
            IconType icon2;
            if (variable.getLocation() == TypeKind.PRIMITIVE) {
                icon2 = IconType.PRIMITIVE;
            } else {
                icon2 = IconType.OBJECT;
            }
            valueIcon = IconFactory2.forValue(icon2, this.getPreferredCellHeight() - 2, ColorKeys.colorFor(variable.getContext()), toWatchFlags(enumSet));
            // CHANGED recolours only non-error values, and this method sets no foreground for
            // other values.
            if (enumSet.contains((Object)Flag.CHANGED)) {
                this.setForeground(b3 ? this.changedSelectedColor : this.changedColor);
            }
        }
        else {
            this.setForeground(b3 ? this.errorSelectedColor : this.errorColor);
        }
        this.setIcon(valueIcon);
        if (!b) {
            this.setOpenIcon(valueIcon);
            this.setClosedIcon(valueIcon);
        }
        this.setDisabledIcon(valueIcon);
        this.setText(variable.toString());
        this.staticFlag = enumSet.contains((Object)Flag.STATIC);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        final ColorScheme colorScheme = ColorScheme.getInstance();
        this.changedColor = colorScheme.getColor(Colors.BG_RED);
        Color changedSelectedColor = colorScheme.getColor(Colors.BG_RED);
        // When both selection colours are known, pickContrastColor chooses between BG_RED and
        // HL_RED for selected rows; otherwise plain BG_RED is kept.
        if (this.textSelectionColor != null && this.backgroundSelectionColor != null) {
            changedSelectedColor = ColorUtils.pickContrastColor(this.textSelectionColor, this.backgroundSelectionColor, colorScheme.getColor(Colors.BG_RED), colorScheme.getColor(Colors.HL_RED));
        }
        this.changedSelectedColor = changedSelectedColor;
        this.errorColor = colorScheme.getColor(Colors.BG_BLUE);
        Color errorSelectedColor = colorScheme.getColor(Colors.BG_BLUE);
        // The same choice is made for error rows, between the blue variants.
        if (this.textSelectionColor != null && this.backgroundSelectionColor != null) {
            errorSelectedColor = ColorUtils.pickContrastColor(this.textSelectionColor, this.backgroundSelectionColor, colorScheme.getColor(Colors.BG_BLUE), colorScheme.getColor(Colors.HL_BLUE));
        }
        this.errorSelectedColor = errorSelectedColor;
    }
}
