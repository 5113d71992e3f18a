package unnamed;

class TagTextField extends DroppableTextField {
  TagTextField(TagEditor owner, boolean useDisplayText, String text) {
    super(useDisplayText, text);
    this.owner = owner;
  }

  @Override
  public void insertText(String text) {
    String tag = owner.tagField.getText();

    if (getSelectionStart() >= getSelectionEnd() && getCaretPosition() >= tag.length()) {
      replaceSelection(tag.endsWith("#") ? text : "#" + text);
    } else {
      replaceSelection(text);
    }
  }

  final TagEditor owner;
}
