package unnamed;

/**
 * A named option with an enabled state.
 */
class Option {

    /**
     * The option's text.
     */
    protected String text;

    /**
     * Whether the option is enabled.
     */
    protected boolean enabled = true;

    /**
     * Gets the enabled status of the option.
     * @return      whether or not the option is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets the text of the option.
     * @return      the text value of the option
     */
    public String getText() {
        return text;
    }

}
