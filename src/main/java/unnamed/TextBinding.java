/*
 * Binds a DocumentWindow's text field to the TextSource interface. Writes mark the window modified
 * when the value changes, and the display text comes from the window's default name.
 */
package unnamed;

class TextBinding implements TextSource {

    TextBinding(DocumentWindow docWindow) {
        owner = docWindow;
    }

    @Override
    public String getText() {
        return owner.text;
    }

    @Override
    public String getDisplayText() {
        return owner.getDefaultName();
    }

    /**
     * Sets the owner's text, marking the owner modified when the value changes.
     */
    @Override
    public void setText(String text) {
        // This first test catches a switch between null and non-null in either direction, and the
        // second catches a change between two non-null values. Equal values, including null to
        // null, leave the modified flag untouched.
        if ((owner.text == null ? true : false) != (text == null ? true : false))
            owner.setModified(true);
        else if (owner.text != null && !owner.text.equals(text))
            owner.setModified(true);
        // The text is stored even when it is unchanged, so the field always holds the last value
        // passed in.
        owner.text = text;
    }

    final DocumentWindow owner;
}
