package unnamed;

/** Names of classes for messages and look-and-feel checks. */
public final class ClassNames {
	private ClassNames() {
	}

	/** The fully qualified name (the binary name for nested classes). */
	public static String nameOf(Class<?> cls) {
		// Null gives the text "null" rather than an exception.
		return cls == null ? "null" : cls.getName();
	}

	/** The name without its package. */
	public static String className(Class<?> cls) {
		String name = nameOf(cls);
		// With no dot, the whole name is kept.
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
