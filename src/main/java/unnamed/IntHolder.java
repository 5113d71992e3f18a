package unnamed;

/** Wraps a single int value. */
public class IntHolder extends BaseRecord {
    protected int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
