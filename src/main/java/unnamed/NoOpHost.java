/*
 * Stands in as an EditorView2 host whose mutators do nothing and whose queries return fixed
 * answers: never visible, never dirty, always enabled, no name. WelcomeDialog passes one to its
 * preview editor panel. getComponent returns the main window's current focus owner, and getText
 * returns a label that is built once when the class loads.
 */
package unnamed;

import java.awt.Component;

class NoOpHost implements EditorView2
{
  /**
   * Built during class initialisation by the two helpers below, so every getText call returns the
   * same interned string.
   */
  private static final String label = decodeString(44, toXorChars(""));

  @Override
  public void setController(CaretMove ctrl)
  {
  }

  @Override
  public void show()
  {
  }

  @Override
  public void setTitle(String title)
  {
  }

  @Override
  public Component getComponent()
  {
    return MainWindow.getInstance().getFocusOwner();
  }

  @Override
  public void hide()
  {
  }

  @Override
  public void addComponent(Component component, boolean grabFocus)
  {
  }

  @Override
  public boolean isVisible()
  {
    return false;
  }

  @Override
  public String getName()
  {
    return null;
  }

  @Override
  public boolean isDirty()
  {
    return false;
  }

  @Override
  public boolean isEnabled()
  {
    return true;
  }

  @Override
  public String getText()
  {
    return label;
  }

  /**
   * A one-character input has its first character XORed with 5; longer input is returned
   * unchanged.
   */
  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
      chars[0] ^= 5;
    return chars;
  }

  /**
   * XORs each character in place with key ^ mask, where mask cycles through seven constants by
   * position modulo 7, so positions 0, 7, 14 share a mask; the result is interned.
   */
  private static String decodeString(int key, char[] data)
  {
    for (int pos = 0; pos < data.length; pos++)
    {
      int mask;
      switch (pos % 7)
      {
      case 0:
        mask = 105;
        break;
      case 1:
        mask = 72;
        break;
      case 2:
        mask = 38;
        break;
      case 3:
        mask = 24;
        break;
      case 4:
        mask = 21;
        break;
      case 5:
        mask = 109;
        break;
      default:
        mask = 5;
        break;
      }
      data[pos] = (char) (data[pos] ^ (key ^ mask));
    }
    return new String(data).intern();
  }
}
