package unnamed;

/**
 * The editable combo box of the debugger panel's tool bar; Enter in its editor runs the panel's action for
 * the entered text.
 */
@SuppressWarnings("serial")
class ActionBar extends EditableComboBox {
    /** The debugger panel the combo box belongs to. */
    final MenuBuilder panel;

    ActionBar(MenuBuilder owner, boolean includeEmptyItem, String accessibleName) {
        super(includeEmptyItem, accessibleName);
        this.panel = owner;
        // Keys typed in an editable combo box go to its editor component, so the Enter listener is
        // attached there.
        getEditor().getEditorComponent().addKeyListener(new EnterKeyListener2(this));
    }
}
