/*
 * Text field that accepts drops through a DropTarget wired to an EditorDropHandler for this field;
 * insertText puts text in place of the current selection.
 */
package unnamed;

import java.awt.dnd.DropTarget;

public class DroppableTextField extends ConfiguredTextField {
  public DroppableTextField(boolean useDisplayText, String text) {
    super(text);
    new DropTarget(this, new FlavorDropListener(new EditorDropHandler(this), useDisplayText));
  }

  public void insertText(String text) {
    replaceSelection(text);
  }
}
