/*
 * Drop-target field for an IndexExpressionsDialog that prefixes inserted text with # when nothing
 * is selected and the caret is at or past the length of the dialog's indexField text, unless that
 * text already ends with #.
 */
package unnamed;

class TagTextField extends DroppableTextField {
  TagTextField(IndexExpressionsDialog owner, boolean useDisplayText, String text) {
    super(useDisplayText, text);
    this.owner = owner;
  }

  @Override
  public void insertText(String text) {
    String tag = owner.indexField.getText();

    if (getSelectionStart() >= getSelectionEnd() && getCaretPosition() >= tag.length()) {
      replaceSelection(tag.endsWith("#") ? text : "#" + text);
    } else {
      replaceSelection(text);
    }
  }

  final IndexExpressionsDialog owner;
}
