package unnamed;

/** How a file is opened in a window. */
public enum OpenFlag {
    CREATE, FLASH_IF_UP, MESSAGES, POPUP_FRAME, TEXT_MODE
}
