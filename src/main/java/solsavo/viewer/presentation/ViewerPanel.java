package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

import solsavo.viewer.ViewerDefaultSize;

/** Main panel that reports the owning view's main size and
  * delegates painting to paintMainView() of the owning view.
 */
class ViewerPanel extends JPanel implements ViewerDefaultSize
{
   ViewerPanel(AnimatingLinkedView owningView) {
      this.owner = owningView;
   }

   public @Override Dimension getViewerSize() { return owner.getMainSize(); }

   public @Override
   void paintComponent(Graphics g) {
      AnimatingLinkedView.prepareForPaint();
      owner.paintMainView(g, this, owner.paintState);
   }

   final AnimatingLinkedView owner;
}
