/*
 * Row header of a StringTableView, painted by the view's paintRowHeader. It counts a point as
 * inside only when it falls within the filled rows. While the view has no model, every point
 * counts as inside.
 */
package solsavo.viewer.text;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;

/**
 * Panel of a StringTableView that only contains points within the table's
 * rows.
 */
class StringTablePanel extends JPanel {
    final StringTableView view;

    /**
     * The view is stored before the super call so that methods reached from the superclass
     * constructor can use it.
     */
    StringTablePanel (StringTableView view) {
        this.view = view;
        super ();
    }

    //------------------------------------------------------------------------
    //  public methods overriding class JComponent
    //------------------------------------------------------------------------

    @Override
    public boolean contains (int x, int y) {
        // With cellHeight 20 and lastRow 5, only y from 0 to 99 is inside, so Swing passes mouse
        // events below the last row to what lies beneath.
        boolean cont;
        final TableViewState model = view.model;
        if (model == null) {
            cont = true;
        } else {
            final int x0 = 0;
            final int x1 = getWidth ();
            final int y0 = 0;
            final int y1 = view.cellHeight * model.lastRow;
            cont = x >= x0 && x < x1 && y >= y0 && y < y1;
        }
        return cont;
    }

    @Override
    public void paintComponent (Graphics g) {
        super.paintComponent (g);
        // Swing hands paintComponent a Graphics2D, which the cast relies on.
        view.paintRowHeader (this, (Graphics2D) g);
    }

    @Override
    public Color getBackground () {
        // A fixed emphasized background sets the header apart from the table cells.
        return Drawing.getColor (Colors.EMPHASIZED_BG);
    }

    @Override
    public Color getForeground () {
        return Drawing.getColor (Colors.FG);
    }
}
