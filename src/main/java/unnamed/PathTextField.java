package unnamed;

/** A text field for a path that keeps the end of the path (the file name) in view when its text is set. */
class PathTextField extends ConfiguredTextField {
    PathTextField(String accessibleName) {
        super(accessibleName);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // Putting the caret at the end scrolls a path longer than the field so that its file name
        // shows.
        setCaretPosition(getDocument().getLength());
    }
}
