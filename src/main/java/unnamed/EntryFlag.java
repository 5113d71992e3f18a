package unnamed;

/** Flags of a named entry; the entries in use carry none. */
public enum EntryFlag {
}
