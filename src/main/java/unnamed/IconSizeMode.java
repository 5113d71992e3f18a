package unnamed;

/** How large icons are drawn relative to the base size of the user interface. */
public enum IconSizeMode {
    MEDIUM(1.0);

    private final double factor;

    IconSizeMode(double factor) {
        this.factor = factor;
    }

    /** The icon size for the given base size. */
    public int getSize(int baseSize) {
        // Rounded to the nearest pixel; MEDIUM's factor of 1.0 gives back the base size unchanged.
        return (int) Math.round(baseSize * factor);
    }
}
