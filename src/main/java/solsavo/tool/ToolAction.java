package solsavo.tool;

import solsavo.AutosizedIcon;

/** An action that a tool adds to the menus and the tool bar.
 *  {@link AbstractToolAction} implements the naming and flag members.
 */
public interface ToolAction {

    /** Where the action applies, besides its own menu. */
    enum Flag {
        /** Shown with the compile actions. */
        COMPILE,
        /** Shown with the run actions. */
        RUN,
        /** Shown with the debug actions. */
        DEBUG,
        /** Shown on the project tool bar. */
        PROJECT
    }

    /** Performs the action.
     *  @param context the current file, project and selection
     *  @param highlightable the menu item or button to highlight while the action runs, or null
     */
    void execute(ActionContext context, Highlightable highlightable);

    /**
     * True when the flag is set, e.g. RUN to show with the run actions.
     */
    boolean hasFlag(Flag flag);

    /** The menu item text, or null for none. */
    String getMenuName();

    /** The tool bar label, or null for no tool bar button. */
    String getToolbarLabel();

    String getToolbarHint();

    AutosizedIcon getToolbarIcon();

    /**
     * Whether the menu item is shown at all.
     */
    boolean showMenuItem();

    /**
     * Whether the tool bar button is shown at all.
     */
    boolean showToolbarItem();
}
