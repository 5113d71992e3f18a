package unnamed;

/**
 * The state of a node of the debugger's variable trees, shown by its renderer: changed since
 * the last stop, watched, static, masked, inaccessible, an error, or a workbench object.
 */
public enum Flag {
    ACCESS_WATCHED,
    ACCESS_WATCHED_ALL,
    CHANGED,
    INACCESSIBLE,
    IS_ERROR,
    IS_WORKBENCH,
    MASKED,
    MODIFICATION_WATCHED,
    MODIFICATION_WATCHED_ALL,
    STATIC
}
