/*
 * Mouse handler for a file chooser that reacts only to the middle button. It maps the click point
 * to a character index in the path field. If a path resolves there, that path becomes the
 * chooser's current directory.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;

class MiddleClickListener extends MouseAdapter {
  final FileChooser chooser;

  MiddleClickListener(FileChooser chooser) {
    this.chooser = chooser;
  }

  public void mouseClicked(MouseEvent evt) {
    // Button 2 is MouseEvent.BUTTON2, the middle button; every other button is ignored.
    if (evt.getButton() != 2) {
      return;
    }
    Point p = evt.getPoint();
    File test = KeyConstants.resolvePath(this.chooser.pathField.getText(), this.chooser.pathField
            .viewToModel2D(new Point2D.Double(p.x, p.y)));
    // A null result leaves the current directory unchanged.
    if (test != null) {
      this.chooser.setCurrentDirectory(test);
    }
  }
}
