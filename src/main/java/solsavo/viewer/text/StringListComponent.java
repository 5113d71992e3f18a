/*
 * Shows a StringListView's elements with the view's fixed border and the shared palette colors. It
 * allows any shrinking and gives an empty list a small viewport.
 */
package solsavo.viewer.text;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ListModel;

import solsavo.Colors;
import solsavo.Drawing;

import unnamed.TooltipList;

/**
 * List component of a StringListView, using the viewer's border and colors.
 */
class StringListComponent extends TooltipList<StringListView.LMElement> {
    final StringListView view;

    StringListComponent (final StringListView view, final ListModel model,
                         final String title) {
        this.view = view;
        // The view is assigned before the super call, so an updateUI run during superclass
        // construction already has it for the border.
        super (model, title);
    }

    /**
     * Lets the list shrink to any size.
     */
    @Override
    public Dimension getMinimumSize () {
        return new Dimension (0, 0);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize () {
        // An empty model would otherwise yield a zero-sized viewport; 10x10 keeps it visible.
        return getModel ().getSize () == 0 ? new Dimension (10, 10)
                                           : getPreferredSize ();
    }

    @Override
    public void updateUI () {
        super.updateUI ();
        // The border is set after super.updateUI, so a look-and-feel change cannot leave the
        // default border in place.
        setBorder (view.createFixedBorder (3));
    }

    @Override
    public Color getBackground () {
        // The colors come from the palette on every call, so setBackground and setForeground have
        // no visible effect.
        return Drawing.getColor (Colors.BG);
    }

    @Override
    public Color getForeground () {
        return Drawing.getColor (Colors.FG);
    }
}
