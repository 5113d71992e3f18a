/*
 * Swing panel that hands all of its painting to the array view it was built with, so that view
 * decides what is drawn.
 */
package solsavo.viewer.presentation;

import java.awt.Graphics;

import javax.swing.JPanel;

class ArrayPanel extends JPanel {

    final SimplePresentationArrayView arrayView;

    ArrayPanel(SimplePresentationArrayView arrayView, boolean doubleBuffered) {
        super(doubleBuffered);
        this.arrayView = arrayView;
    }

    @Override
    public void paintComponent(Graphics g) {arrayView.paintMainView(g);}
} // end ArrayPanel
