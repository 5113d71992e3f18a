/*
 * Immutable name and value strings, displayed by name.
 */
package unnamed;

/**
 * A name and value pair.
 */
public class NameValuePair {
    final String name;
    final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() { return value; }
    public String getName() { return name; }

    public String getDisplayValue() { return value; }

    /**
     * Returns only the name, so views that render with toString show the name.
     */
    @Override
    public String toString() { return name; }
}
