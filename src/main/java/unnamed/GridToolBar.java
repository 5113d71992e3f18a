package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToolBar;

/**
 * Version of JToolBar that's a little simpler to line up using a grid
 * layout.
 * Note - all insets work off of the TextMetrics.getLineHeight()
 *
 */
public class GridToolBar extends JToolBar {
    /* Constants for constructing layout flags for add commands.
     * These may be or'd together.
     * There are two basic operations with these flags adding components
     * to the panel with various properties and constraining which
     * components can expand into spare space around the panel.
     */
    /**Ends the current line: the component takes the rest of the row*/
    public static final int FLAG_BIT1  = 0x0001;
    /**One of the 2 flags that selects the fill property (horizontal)*/
    public static final int FLAG_BIT2  = 0x0002;
    /**One of the 2 flags that selects the fill property (vertical)*/
    public static final int FLAG_BIT3  = 0x0004;

    /**Masks the flags that select the fill property*/
    public static final int FILL_MASK    = (FLAG_BIT2 | FLAG_BIT3);

    /**Fill property equal to both fill bits being set*/
    public static final int FILL_BOTH    = FILL_MASK;

    /**
     * Applies only to add with no specified weights.
     * This bit gives the component a small horizontal weight
     * so that it takes extra space around the toolbar.
     * If multiple components have this bit set, they will split
     * the extra space equally.
     */
    public static final int WEIGHTX_FLAG = 0x0008;

    /**
     * Applies only to add with no specified weights.
     * Similar to WEIGHTX_FLAG except that this dictates whether
     * the component grows doing vertical growth or not.
     */
    public static final int WEIGHTY_FLAG = 0x0010;

     /**
     * Hides all valid weight bits.
     */
    public static final int WEIGHT_MASK = WEIGHTX_FLAG | WEIGHTY_FLAG;

    /**
     * Forces the component to grow to fill the entire x area
     */
    public static final int WEIGHTX_FULL = 0x0020;

    /**
     * Forces the component to grow to fill the entire y area
     */
    public static final int WEIGHTY_FULL = 0x0040;

    /**
     * Hides all valid forced weight bits.
     */
    public static final int FULL_MASK = WEIGHTX_FULL | WEIGHTY_FULL;

    /**
     * Masks all weight bits, both the small and the full ones.
     */
    public static final int WEIGHT_ALL = WEIGHT_MASK | FULL_MASK;

    /**
     * Sets the flag to indicate that no padding should be added to the left of the comp
     */
    public static final int NO_LEFT = 0x80;

    /**
     * Sets the flag to indicate that no padding should be added to the right of the comp
     */
    public static final int NO_RIGHT = 0x100;

    /**
     * Sets the flag to indicate that padding should not be added to the left or right of the comp
     */
    public static final int NO_HORIZ = NO_LEFT | NO_RIGHT;

    /**
     * Sets the flag to indicate that padding should be added to the top of the comp
     * (the top is not padded by default).
     */
    public static final int NO_BOTTOM = 0x200;

    /**
     * Sets the flag to indicate that no padding should be added to the bottom of the comp.
     */
    public static final int PAD_TOP = 0x400;

    /**
     * Removes the padding on the left, right and bottom of the comp.
     */
    public static final int PAD_ALL = PAD_TOP | NO_LEFT | NO_RIGHT;

    /**
     * Sets the flag to indicate that double padding should be added to the left of the comp.
     * This overrides NO_LEFT.
     */
    public static final int PAD_LEFT = 0x800;

    /**
     * Masks all possible insets settings.
     */
    public static final int PAD_MASK = PAD_TOP | NO_BOTTOM | NO_LEFT | NO_RIGHT | PAD_LEFT;

    /**Anchors the component to the north*/
    public static final int ANCHOR_NW = 0x1000;
    /**Anchors the component to the south*/
    public static final int ANCHOR_NE = 0x2000;
    /**Anchors the component to the east*/
    public static final int ANCHOR_SW = 0x4000;
    /**Anchors the component to the west*/
    public static final int ANCHOR_SE = 0x8000;
    /**Anchors the component to the northeast*/
    public static final int ANCHOR_N  = ANCHOR_NW | ANCHOR_SW;
    /**Anchors the component to the northwest*/
    public static final int ANCHOR_S  = ANCHOR_NW | ANCHOR_SE;
    /**Anchors the component to the southeast*/
    public static final int ANCHOR_E  = ANCHOR_NE | ANCHOR_SW;
    /**Anchors the component to the southwest*/
    public static final int ANCHOR_W  = ANCHOR_NE | ANCHOR_SE;

    /**masks the anchoring flags to determine the anchor value to use.*/
    private static final int ANCHOR_MASK = (ANCHOR_N | ANCHOR_S | ANCHOR_E | ANCHOR_W);

    /** The gap between components.*/
    private static final int GAP = (DialogUtils.getLineHeight()+1)/3;

    /*class data*/
    /** amount to scale; used to determine padding */
    private final double scale;
    /** pixel padding for insets */
    private int padding;
    /** layout for the toolbar's widgets */
    private final GridBagLayout layout;
    /**The constraints to use for all widgets that are added using the add methods.
     * This can be adjusted as needed and used by adds coming from code outside this object
     */
    private GridBagConstraints constraints;
    /** last flag used to apply insets */
    private int lastFlags;
    /** cache the flags for re-use as padding changes */
    private final Map<Component, Integer> componentFlags = new HashMap<Component, Integer>();


    /**
     * Creates a GridToolBar with no padding scaling.
     */
    public GridToolBar() {
        this(1.0);
    }

    /**
     * Creates a GridToolBar with a scale to apply to the padding.
     * @param scale the scale to apply to the padding
     */
    public GridToolBar(double scale) {
        super();
        this.setFloatable(false);
        this.scale = scale;
        this.padding = computePadding();
        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        this.setLayout(layout);
    }

    public void updateUI() {
        super.updateUI();
        this.setLayout(layout); // restore the grid layout after the UI update
    }

    /**
     * Adds a component to the toolbar using layout flags and the default GridBagConstraints.
     * @param comp
     * @param layoutFlags composite of the various properties set for the next item.
     * Generally it is one or more of the layout and anchor flags for the above,
     * specifically the FILL, WEIGHTED and NO_ flags are used.
     * @return original component added.
     */
    public Component add(Component comp, int layoutFlags) {
        return addSpanned(comp, layoutFlags, 1);
    }

    /**
     * Adds a component which should be weighed to fill the space around the panel.
     * @param comp
     * @param layoutFlags components are always weighted, so any vertical flags sent in
     * are overriden
     * @param weight the weight for this component
     * @return original component added.
     */
    public Component addWeighted(Component comp, int layoutFlags, double weight) {
        constraints.weightx = weight;
        constraints.weighty = .00000001;   // always have no weight
        applyFlags(layoutFlags, 1, false);
        layout.setConstraints(comp, constraints);
        this.add(comp);
        // remember in case we re-pad
        componentFlags.put(comp, lastFlags);
        return comp;
    }

    /**
     * Add a component that should span several grid cells
     * @param comp
     * @param layoutFlags flags for insets, alignment, and weighted
     * @param length to span number of grid cells
     * @return original component added.
     */
    public Component addSpanned(Component comp, int layoutFlags, int length) {
        applyFlags(layoutFlags, length, true);
        layout.setConstraints(comp, constraints);
        this.add(comp);
        // remember in case we re-pad
        componentFlags.put(comp, lastFlags);
        return comp;

    }

    /**
     * Add a component of span length at a particular column.
     * @param comp
     * @param layoutFlags flags for insets, alignment, and weighted
     * @param length to span number of grid cells
     * @param column to place component at
     * @return original component added.
     */
    public Component addAtColumn(Component comp, int layoutFlags, int length, int column) {
        constraints.gridx = column;
        Component toRet = addSpanned(comp, layoutFlags, length);
        constraints.gridx =  GridBagConstraints.RELATIVE; // reset
        return toRet;

    }

    /**
     * Adds a button to the toolbar using layout flags and the default GridBagConstraints.
     * @param text
     * @param layoutFlags composite of the various properties set for the next item.
     * Generally it is one or more of the layout and anchor flags for the above,
     * specifically the FILL, WEIGHTED and NO_ flags are used.
     * @param listener
     * @return original component added.
     */
    public JButton addButton(String text, int layoutFlags, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return (JButton)add(button, layoutFlags);
    }

    /**
     * Adds a check box to the toolbar using layout flags and the default GridBagConstraints.
     * @param text
     * @param layoutFlags composite of the various properties set for the next item.
     * Generally it is one or more of the layout and anchor flags for the above,
     * specifically the FILL, WEIGHTED and NO_ flags are used.
     * @param selected - initial setting of the button
     * @return original component added.
     */
    public JCheckBox addCheckBox(String text, int layoutFlags, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        return (JCheckBox)add(box, layoutFlags);
    }

    /**
     * Adds a check box with an ItemListener to the toolbar using layout flags and the default GridBagConstraints.
     * @param text
     * @param layoutFlags composite of the various properties set for the next item.
     * Generally it is one or more of the layout and anchor flags for the above,
     * specifically the FILL, WEIGHTED and NO_ flags are used.
     * @param selected - initial setting of the button
     * @param listener
     * @return original component added.
     */
    public JCheckBox addCheckBoxWithListener(String text,
            int layoutFlags,
            boolean selected,
            ItemListener listener) {
        JCheckBox box = new JCheckBox(text, selected);
        box.addItemListener(listener);
        return (JCheckBox)add(box, layoutFlags);
    }

    /**
     * Add a component that was constructed outside of this class.
     * @param comp to add
     * @return original component added.
     */
    public Component addComponent(Component comp) {
        layout.setConstraints(comp, constraints);
        this.add(comp);
        // remember in case we re-pad
        componentFlags.put(comp, lastFlags);
        return comp;
    }
    /**
     * Drops the shared constraints used by the add methods.
     */
    public void clearConstraints() {
        constraints = null;
    }


    /**
     * Method to get the pad value(inset) to use
     * @return amount to use for the inset
     */
    public int getPadding() {
        return padding;
    }

    /**
     * Method to scale the weighty of the current constraints
     * @param toScale - scale for weighty
     */
    public void scaleWeightY(double toScale) {
        constraints.weighty *= toScale;
    }

    /**
     * Applies the flags with the default weights and a span of one cell.
     * @param layoutFlags
     */
    public void applyFlagsDefault(int layoutFlags) {
        applyFlags(layoutFlags, 1, true);
    }

    public void applyFlags(int layoutFlags, int length, boolean useDefaultWeights) {
        applyInsets(constraints, layoutFlags);
        if (useDefaultWeights) {
            constraints.weightx =.00000001;
            constraints.weighty = .00000001;   // always have no weight

            if ((layoutFlags & WEIGHT_ALL) != 0) {
                if ((layoutFlags & WEIGHTX_FLAG) != 0) {
                    constraints.weightx = .0001; //just have a little bit
                }
                if ((layoutFlags & WEIGHTY_FLAG) != 0) {
                    constraints.weighty = .0001; //just have a little bit
                }
                if ((layoutFlags & WEIGHTX_FULL) != 0) {
                    constraints.weightx = 1;
                }
                if ((layoutFlags & WEIGHTY_FULL) != 0) {
                    constraints.weighty = 1;
                }

            }
        }

        // set the fill mode
        constraints.fill = 0;  // none
        if ((layoutFlags & FILL_MASK) != 0) {
            if ((layoutFlags & FILL_BOTH) == FILL_BOTH) {
                constraints.fill = 1;  // both
            } else if ((layoutFlags & FLAG_BIT2) != 0) {
                constraints.fill = 2;  // horizontal
            } else if ((layoutFlags & FLAG_BIT3) != 0) {
                constraints.fill = 3;  // vertical
            }
        }
        constraints.anchor = GridBagConstraints.CENTER;
        if ((layoutFlags & ANCHOR_MASK) != 0) {
            if ((layoutFlags & ANCHOR_N) == ANCHOR_N) {
                constraints.anchor = GridBagConstraints.NORTHEAST;
            } else if ((layoutFlags & ANCHOR_S) == ANCHOR_S) {
                constraints.anchor = GridBagConstraints.NORTHWEST;
            } else if ((layoutFlags & ANCHOR_E) == ANCHOR_E) {
                constraints.anchor = GridBagConstraints.SOUTHEAST;
            } else if ((layoutFlags & ANCHOR_W) == ANCHOR_W) {
                constraints.anchor = GridBagConstraints.SOUTHWEST;
            } else if ((layoutFlags & ANCHOR_NW) == ANCHOR_NW) {
                constraints.anchor = GridBagConstraints.NORTH;
            } else if ((layoutFlags & ANCHOR_NE) == ANCHOR_NE) {
                constraints.anchor = GridBagConstraints.SOUTH;
            } else if ((layoutFlags & ANCHOR_SW) == ANCHOR_SW) {
                constraints.anchor = GridBagConstraints.EAST;
            } else if ((layoutFlags & ANCHOR_SE) == ANCHOR_SE) {
                constraints.anchor = GridBagConstraints.WEST;
            }
        }
        //  Set to end of line or not
        constraints.gridwidth = ((layoutFlags & FLAG_BIT1) != 0) ? GridBagConstraints.REMAINDER : length;

    }

    private void applyInsets(GridBagConstraints cons, int layoutFlags) {
        lastFlags = layoutFlags;
        // set the insets
        Insets insets = cons.insets;
        insets.left = padding;
        insets.right = padding;
        insets.bottom = padding;
        insets.top = 0;

        if ((layoutFlags & (NO_HORIZ | NO_BOTTOM | PAD_TOP | PAD_LEFT)) != 0) {
            if ((layoutFlags & NO_LEFT) != 0) {
                insets.left = 0;
            }
            if ((layoutFlags & NO_RIGHT) != 0) {
                insets.right = 0;
            }
            if ((layoutFlags & PAD_TOP) != 0) {
                insets.bottom = 0;
            }
            if ((layoutFlags & NO_BOTTOM) != 0) {
                insets.top = padding;
            }
            if ((layoutFlags & PAD_LEFT) != 0) {
                insets.left = 2*padding;
            }
        }

    }

    /**
     * Method to set the grid height for the next components.  This is useful for
     * controlling how many lines deep a component is aligned
     * @param toSet height to make a component
     */
    public void setGridHeight(int toSet) {
        constraints.gridheight = toSet;
    }

    private int computePadding() {
        return (int)(DialogUtils.getLineHeight() / 3.0 * scale + .5);
    }

    /**
     * Override to recompute the padding before laying out
     * @see javax.swing.JComponent#doLayout()
     */
    public void doLayout() {
         int tmpPadding = computePadding();
         if (tmpPadding != padding &&
                 layout != null) {
             padding = tmpPadding;
             refreshInsets();
         }
         super.doLayout();

    }

    /**
     * Update all components when the padding changes
     */
    private void refreshInsets() {
        Iterator<Entry<Component,Integer>> iter = componentFlags.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<Component,Integer> entry = iter.next();
            Component comp = entry.getKey();
            GridBagConstraints cons = layout.getConstraints(comp);
            applyInsets(cons, entry.getValue()
                    .intValue());
            layout.setConstraints(comp, cons);
        }
    }
}
