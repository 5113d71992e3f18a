package unnamed;

/** Which members the member lists of the debugger show. */
public enum FilterMode {
    SHOW_DEFAULT,
    SHOW_ALL,
    SHOW_VISIBLE,
    SHOW_DECLARED_IN
}
