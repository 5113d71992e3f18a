package unnamed;

/** Whether a value of the debugged program is a primitive or an object. */
public enum TypeKind {
    /**
     * Primitive values; every other value is OBJECT.
     */
    PRIMITIVE,
    OBJECT
}
