package unnamed;

/** A unit of length for settings: its name and how a value in inches is converted to it. */
public class UnitInfo {
    final String name;
    /** Units per inch. */
    final double factor;
    /** Subtracted after scaling. */
    final double offset;

    /**
     * A value in inches becomes value * factor - offset: 2 inches, factor 72 and offset 0 give
     * 144.
     */
    public UnitInfo(String name, double factor, double offset) {
        this.name = name;
        this.factor = factor;
        this.offset = offset;
    }
}
