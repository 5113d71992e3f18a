/*
 * Text area for a TextAreaView that takes its colors from the palette and its border from the
 * view. It paints its background only while the viewer is not transparent.
 */
package solsavo.viewer.text;

import java.awt.Color;

import solsavo.Colors;
import solsavo.Drawing;

import unnamed.ConfiguredTextArea;

/**
 * Text area of a TextAreaView, using the viewer's border, colors and
 * transparency.
 */
class TextAreaComponent extends ConfiguredTextArea {
    final TextAreaView view;

    TextAreaComponent (final TextAreaView view, final String text) {
        this.view = view;
        // The view is stored first so that updateUI and isOpaque can use it during superclass
        // construction.
        super (text);
    }

    @Override
    public boolean isOpaque () {
        // When the viewer is transparent, whatever lies behind shows through the text.
        return !view.isViewerTransparent ();
    }

    @Override
    public void updateUI () {
        super.updateUI ();
        // The width-4 border is applied again after each look-and-feel update.
        setBorder
            (view.createBorder (4));
    }

    @Override
    public Color getBackground () {
        return Drawing.getColor (Colors.BG);
    }

    @Override
    public Color getForeground () {
        return Drawing.getColor (Colors.FG);
    }
}
