/*
 * Adapts a DroppableTextField to DropHandler2: every location is accepted, and both plain-text and
 * payload drops insert the text into the editor, ignoring the location.
 */
package unnamed;

import java.awt.Point;

class EditorDropHandler implements DropHandler2 {

  final DroppableTextField editor;

  EditorDropHandler(DroppableTextField editor) {
    this.editor = editor;
  }

  @Override
  public boolean isAccepting(Point location) {
    return true;
  }

  @Override
  public void insertText(String text, Point location) {
    this.editor.insertText (text);
  }

  @Override
  public void replaceText(String text, Point location) {
    this.editor.insertText (text);
  }
}
