/*
 * Pairs a suspend reason with an optional name. The one-argument constructor leaves the name null.
 */
package unnamed;

class ValueHolder {
    public SuspendReason value;
    public String name;

    public ValueHolder(SuspendReason value) {
        this(value, null);
    }

    public ValueHolder(SuspendReason value, String name) {
        this.value = value;
        this.name = name;
    }
}
