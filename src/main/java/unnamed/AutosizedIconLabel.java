/*
 * Calls setup on any AutosizedIcon this label holds, both when the icon is set and again whenever
 * updateUI refreshes the look and feel.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.JLabel;

import solsavo.AutosizedIcon;

public class AutosizedIconLabel extends JLabel {

  public AutosizedIconLabel(Icon icon) {
    super(icon);
  }

  @Override
  public void setIcon(final Icon icon) {
    if (icon instanceof AutosizedIcon) {
      ((AutosizedIcon) icon).setup();
    }

    super.setIcon(icon);
  }

  @Override
  public void updateUI() {
    super.updateUI();

    // Setup runs after super.updateUI, so the icon sees the newly installed UI delegate.
    final Icon icon = getIcon();
    if (icon instanceof AutosizedIcon) {
      ((AutosizedIcon) icon).setup();
    }
  }
}
