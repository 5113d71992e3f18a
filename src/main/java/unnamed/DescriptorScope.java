package unnamed;

/** The Java version an error report was made on. */
public record DescriptorScope(int javaMajor, int javaMinor, int javaIncrement) {
    @Override
    public String toString() {
        // For example, 17, 0 and 2 give "17.0.2".
        return javaMajor + "." + javaMinor + "." + javaIncrement;
    }
}
