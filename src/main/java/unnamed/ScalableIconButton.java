/*
 * A button that resizes a scalable icon each time its bounds change, keeping the icon near one
 * third of the button's size.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.JButton;

import solsavo.ScalableIcon;

class ScalableIconButton extends JButton {
  final SplitLayout splitLayout;
  final ToolbarBuilder owner;

  ScalableIconButton(ToolbarBuilder owner, Icon icon, SplitLayout splitLayout) {
    super(icon);
    this.owner = owner;
    this.splitLayout = splitLayout;
  }

  @Override
  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    Icon icon = this.getIcon();
    // w - w*2/3 in integer math rounds the third up. For example, a width of 10 gives 10 - 6 = 4.
    if (icon instanceof ScalableIcon) {
      ((ScalableIcon) icon).setup(w - w * 2 / 3, h - h * 2 / 3);
    }
  }
}
