package unnamed;

import javax.swing.JLabel;
import javax.swing.ToolTipManager;

/**
 * A label that shows its text as a tooltip when the text does not fit
 * into the visible area.
 */
public class ElidedTooltipLabel extends JLabel {
  public ElidedTooltipLabel(final String text) {
    super(text);
    ToolTipManager.sharedInstance().registerComponent(this);
  }

  @Override
  public String getToolTipText() {
    if (getVisibleRect().width >= getPreferredSize().width) {
      return null;
    }

    return getText();
  }

}
