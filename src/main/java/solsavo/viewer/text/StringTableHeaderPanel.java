/*
 * Header strip above a StringTableView's cells: the panel paints its background first, then the
 * view draws the column numbers onto it.
 */
package solsavo.viewer.text;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;

/**
 * Column header panel of a StringTableView; the view paints the column numbers.
 */
@SuppressWarnings("serial")
class StringTableHeaderPanel extends JPanel {
    final StringTableView view;

    StringTableHeaderPanel (StringTableView view) {
        this.view = view;
        super ();
    }

    @Override
    public void paintComponent (Graphics g) {
        super.paintComponent (g);
        view.paintColumnHeader (this, (Graphics2D) g);
    }

    @Override
    public Color getBackground () {
        // Read from Drawing on every call, so the colours follow any change without the panel
        // being reset.
        return Drawing.getColor (Colors.EMPHASIZED_BG);
    }

    @Override
    public Color getForeground () {
        return Drawing.getColor (Colors.FG);
    }
}
