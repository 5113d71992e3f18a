package unnamed;

/** Looks up classes that may be missing from the running JDK. */
final class ReflectionSupport {

    private ReflectionSupport() {
    }

    /** The named class from the loader (the system one when null), or null when absent. */
    static Class<?> findClass(final String name, final ClassLoader loader) {
        try {
            // Passing false loads the class without running its static initializer. A LinkageError
            // counts as absent, like a missing class.
            return Class.forName(name, false, loader != null ? loader : ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
