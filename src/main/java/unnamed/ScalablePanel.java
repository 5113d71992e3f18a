package unnamed;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ScalablePanel extends JPanel {

  //-----------------------------------------------------------

  /** Panel that owns this one and holds the scale. */
  final GridBagPanel owner;

  final int index;

  //===========================================================

  public ScalablePanel(GridBagPanel gbp, int index) {
    super();
    owner = gbp;
    this.index = index;
    setLayout(new ButtonGridLayout(this));
  } // constructor

  //-----------------------------------------------------------

  /**
   * Find the button with a given title.
   * @param title String with the title of the button.
   * @return JButton with the given title, or null if none.
   */
  public JButton findButton(String title) {
    for (Component component : getComponents()) {
      if (component instanceof JButton) {
        if (((JButton)component).getText().equals(title)) {
          return (JButton)component;
        }
      }
    }
    return null;
  } // findButton

  //-----------------------------------------------------------

  /** Return the scale currently held by the owner. */
  public int getScale() {
    return owner.padding;
  } // getScale

  //-----------------------------------------------------------

  /**
   * Enable or disable all the JButtons in the bar without changing
   * any other components in it.
   * @param enable If true, enable the buttons, else disable them.
   */
  public void setButtonsEnabled(boolean enable) {
    for (Component component : getComponents()) {
      if (component instanceof JButton) {
        component.setEnabled(enable);
      }
    }
  } // setButtonsEnabled

  //-----------------------------------------------------------

  /** Set the owner's scale from a factor applied to the unit size. */
  public void setScale(double myGridScaleX) {
    owner.padding = (int)((GridBagPanel.UNIT * myGridScaleX) + 0.5D);
  } // setScale

  //===========================================================

} // ScalablePanel
