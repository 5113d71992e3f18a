/*
 * Shows a preview by painting the image in the host's buffer field at the panel's top-left corner,
 * and paints nothing while that buffer is null.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class PreviewPanel2 extends JPanel {

  //-----------------------------------------------------------

  final PreviewHost host;

  //===========================================================

  PreviewPanel2(final PreviewHost host, boolean doubleBuffered) {
    super(doubleBuffered);
    this.host = host;
  } // constructor

  //-----------------------------------------------------------

  @Override
  public void paint(Graphics g) {
    // Because paint itself is overridden, no background, border or child component is drawn; only
    // the buffer image is painted.
    if (host.buffer != null) {
      ComponentUtil.drawImage((Graphics2D)g, host.buffer, 0, 0);
    }
  } // paint

  //===========================================================

} // PreviewPanel2
