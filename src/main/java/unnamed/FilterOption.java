package unnamed;

/** Options of the file filters of a chooser. */
public enum FilterOption {
    NO_LANGUAGE_FILTERS
}
