package unnamed;

/**
 * Name with a count; toString returns only the name and drops the count.
 */
public record NamedCount(String name, int count) {
    @Override
    public String toString() {
        return name;
    }
}
