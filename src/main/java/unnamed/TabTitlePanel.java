package unnamed;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;

import solsavo.ResizableIcon;

class TabTitlePanel extends GridBagPanel {

  //-----------------------------------------------------------

  final JLabel label;

  JButton closeButton;

  final ClosableTabbedPane tabbedPane;

  final ResizableIcon icon = new HighlightIcon(false);

  final ResizableIcon hoverIcon = new HighlightIcon(true);

  private static final String tooltip = decodeString(11, toKeyChars(""));

  //===========================================================

  /**
   * Construct a panel used as the title of a tab in a tabbed pane.
   * Include a title for a tab and optionally a button to close the tab.
   * @param tabPane ClosableTabbedPane in which this is the tab title.
   * @param title String giving the title for the tab.
   * @param isClosable boolean set to true to add a close button.
   */
  public TabTitlePanel(final ClosableTabbedPane tabPane, String title, boolean isClosable) {
    super();

    tabbedPane = tabPane;

    setOpaque(false);
    label = new JLabel(title);

    if (!isClosable) {
      add(label, 1416);
      return;
    }

    add(label, 1160);

    // Create a button with a close icon, added to the right of the label.
    closeButton = new CloseButton(this, tabPane);
    closeButton.setOpaque(false);
    closeButton.setContentAreaFilled(false);
    closeButton.setBorderPainted(false);
    closeButton.setMargin(new Insets(0, 0, 0, 0));

    // Make the button give a tool tip.
    closeButton.setToolTipText(tooltip);

    //  Set close button icons and use those also when hovering mouse.
    closeButton.setIcon(icon);
    closeButton.setRolloverIcon(hoverIcon);
    closeButton.setSelectedIcon(hoverIcon);
    closeButton.setPressedIcon(hoverIcon);

    add(closeButton, 1281);

    // Remove the tab holding this title when the button is clicked.
    closeButton.addActionListener(e -> tabbedPane.removeTabAt(tabbedPane.indexOfTabComponent(this)));
    closeButton.setEnabled(false);
  } // constructor

  //===========================================================

  /** Prepare an encoded string constant for decoding. */
  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x1f;
    }
    return chars;
  } // toKeyChars

  //-----------------------------------------------------------

  /** Decode an encoded string constant. */
  private static String decodeString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 102;
          break;
        case 1:
          mask = 69;
          break;
        case 2:
          mask = 56;
          break;
        case 3:
          mask = 28;
          break;
        case 4:
          mask = 58;
          break;
        case 5:
          mask = 58;
          break;
        default:
          mask = 31;
          break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  } // decodeString

} // TabTitlePanel
