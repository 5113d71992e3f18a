/*
 * Text field that can turn off text antialiasing for each paint, controlled by the public
 * antialiased flag.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.RenderingHints;

public class AntialiasTextField extends ScaledTextField {
  AntialiasTextField(String text, String accessibleName) {
    super(text, accessibleName);
  }

  @Override
  public void paint(Graphics graphics) {
    Object originalHint = getClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING);
    // When antialiased is true the saved hint is put back unchanged; otherwise antialiasing is
    // forced off for this paint, and the saved hint is restored afterwards.
    putClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING, antialiased ? originalHint : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    super.paint(graphics);
    putClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING, originalHint);
  }

  public boolean antialiased;
}
