package unnamed;

/** Something that carries out a command given by name, such as the action of a double-clicked node. */
interface Editor {
    /**
     * The command is passed by name only; nothing is returned.
     */
    void onAction(String command);
}
