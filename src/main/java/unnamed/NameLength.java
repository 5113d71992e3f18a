package unnamed;

/** How much of an exception's label {@link ErrorUtils} gives. */
enum NameLength {
    SHORT,
    LONG,
    FULL
}
