package unnamed;

/** What the Browse panel sorts its files by. */
public enum SortKey {
    NAME, EXTENSION, TYPE, DATE
}
