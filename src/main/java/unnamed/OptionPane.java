/*
 * Popup menu that stores one value of type T alongside its items; the menu only stores and returns
 * it and never reads it itself.
 */
package unnamed;

import java.awt.event.ActionListener;

public class OptionPane<T> extends BookmarksPopupMenu {

  private T value;

  public OptionPane(Object text, ActionListener listener) {
    super(text, listener);
  }

  public OptionPane(Object[] items, ActionListener listener) {
    super(items,listener);
  }
  
  public T getValue() {
    return value;
  }

  public void setValue(T value) {
    this.value = value;
  }
}
