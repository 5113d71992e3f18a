package unnamed;

/**
 * What can be done with a node of the debugger's variable trees: its categories (changeable,
 * array, watchable, ...) and the actions its context menu offers.
 */
public enum Modifier {
    CATEGORY_ARBITRARY_SIZE,
    CATEGORY_ARRAY,
    CATEGORY_CHANGEABLE,
    CATEGORY_CREATE_INVOKE,
    CATEGORY_WATCHABLE,
    CHANGE_VALUE,
    CREATE,
    CREATE_ARRAY,
    INVOKE,
    NAMED,
    SCROLL_ARRAY,
    TYPE_VIEW,
    VALUE_STRING,
    VALUE_VIEW,
    WATCH_ACCESS,
    WATCH_ALL_ACCESS,
    WATCH_ALL_MODIFICATION,
    WATCH_MODIFICATION
}
