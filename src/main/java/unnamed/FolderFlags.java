package unnamed;

/** Options of a folder icon. */
public enum FolderFlags {
    OPEN,
    UP,
    MENU
}
