package unnamed;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonBar extends JPanel {

  //-----------------------------------------------------------

  public ButtonBar(int axis) {
    setLayout(new BoxLayout(this, axis));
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

  //===========================================================

} // ButtonBar
