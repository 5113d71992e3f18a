package solsavo.viewer.presentation;

import java.awt.Graphics;

import javax.swing.JPanel;

/** Drawing panel of a BasicPresentationListView; the view paints the list's elements. */
@SuppressWarnings("serial")
class ListPanel extends JPanel {

    final BasicPresentationListView listView;

    ListPanel(BasicPresentationListView listView, boolean doubleBuffered) {
        super(doubleBuffered);
        this.listView = listView;
    }

    @Override
    public void paintComponent(Graphics g) {
        // The background is painted first so the items are drawn over a cleared surface.
        super.paintComponent(g);
        listView.paintItems(g);
    }
} // end ListPanel
