package unnamed;

/** Options of a file chooser dialog. */
public enum ChooserOption {
    /**
     * Each option adds its part to the dialog.
     */
    HELP_BUTTON, SHOW_MESSAGE_BAR, STAYUP_PIN
}
