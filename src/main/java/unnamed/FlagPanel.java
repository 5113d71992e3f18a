package unnamed;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

class FlagPanel extends GridBagPanel implements ValueHolder2 {

  //-----------------------------------------------------------

  protected JToggleButton[] buttons;

  protected boolean exclusive;

  //===========================================================

  /**
   * Create a row of toggle buttons with the specified titles.
   * @param titles String array with the title string of each toggle button.
   */
  FlagPanel(String[] titles, boolean exclusive) {
    AbstractButton ab;
    ButtonGroup buttonGroup;

    this.exclusive = exclusive;

    // Put all radio buttons in a button group so that only one
    // may be selected. Create check boxes if allowing more than
    // one button at a time.
    buttonGroup = null;
    buttons = new JToggleButton[titles.length];
    if (this.exclusive) {
      buttonGroup = new ButtonGroup();
    }

    for (int i = 0; i < titles.length; i++) {
      if (buttonGroup != null) {
        ab = new JRadioButton(titles[i]);
        buttonGroup.add(ab);
      } else {
        ab = new JCheckBox(titles[i]);
      }
      buttons[i] = (JToggleButton)ab;

      // Do not give any space to the margins around the string.
      ab.setMargin(new Insets(0, 0, 0, 0));
      add(ab, 1418);
    }
    clearConstraints();
  } // constructor

  //-----------------------------------------------------------

  @Override
  public void setEditable(boolean editable) {
    for (int i = buttons.length - 1; i >= 0; i--) {
      buttons[i].setEnabled(editable);
    }
  } // setEditable

  //-----------------------------------------------------------

  /**
   * Set the data displayed by this component.
   * @param bitMask Integer value in which each set bit selects
   *   the corresponding button. Note that bit 0 is the last button.
   */
  @Override
  public void setValue2(Object bitMask) {
    int v = (int) bitMask;

    // Decompose the mask and set the button.
    int bitValue = +1;
    for (int i = buttons.length - 1; i >= 0; i--) {
      buttons[i].setSelected((v & bitValue) != 0);
      bitValue = bitValue << 1;
    }
  } // setValue2

  //-----------------------------------------------------------

  /**
   * Get the data encoded in this component.
   * @return Integer value in which each bit is set if the
   *   corresponding button is selected. Note that bit 0
   *   is the last button.
   */
  @Override
  public Object getValue2() {
    // Construct a bit mask giving the buttons selected.
    int bitMask = 0;
    int bitValue = +1;
    for (int i = buttons.length - 1; i >= 0; i--) {
      if (buttons[i].isSelected()) {
        bitMask += bitValue;
      }
      bitValue <<= 1;
    }
    return bitMask;
  } // getValue2

  //===========================================================

} // FlagPanel
