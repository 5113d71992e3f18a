package solsavo.tool;

import java.util.EnumSet;

import solsavo.AutosizedIcon;

/** Abstract superclass for ToolAction implementations.
 */
public abstract class AbstractToolAction implements ToolAction {

    //----- Instance variables -----------------------------------------------

    /**
     * Menu item name, or null if no menu item.
     */
    private final String menuName;

    /** Toolbar item label, or empty string if unlabeled. Null if no toolbar
     *  item.
     */
    private final String toolbarLabel;

    /**
     * ToolTip text for the toolbar button, or null if none.
     */
    private final String toolbarHint;

    /** Icon to be displayed in the toolbar button, or null if none.
     */
    private final AutosizedIcon toolbarIcon;

    /** Action flags.
     */
    private final EnumSet<Flag> flags;


    //----- Constructor ------------------------------------------------------

    /** Constructs an instance with no toolbar item and no special flags.
     */
    public AbstractToolAction(String menuName) {
        this(menuName, null, null, null);
    }

    /**
     * Constructs an instance with no special flags.
     */
    public AbstractToolAction(String menuName, String toolbarLabel,
                              String toolbarHint, AutosizedIcon toolbarIcon) {
        this(menuName, toolbarLabel, toolbarHint, toolbarIcon,
             EnumSet.noneOf(Flag.class));
    }

    /** Constructor: saves instance data from the (possibly null) parameters.
     */
    public AbstractToolAction(String menuName, String toolbarLabel,
                              String toolbarHint, AutosizedIcon toolbarIcon,
                              EnumSet<Flag> flags) {
        this.menuName = menuName;
        this.toolbarLabel = toolbarLabel;
        this.toolbarHint = toolbarHint;
        this.toolbarIcon = toolbarIcon;
        this.flags = flags;
    }

    //----- Other methods ----------------------------------------------------

    /*
     * (non-Javadoc)
     * @see solsavo.tool.ToolAction#getMenuName()
     */
    @Override
    public String getMenuName() {
        return menuName;
    }

    /*
     * (non-Javadoc)
     * @see solsavo.tool.ToolAction#getToolbarHint()
     */
    @Override
    public String getToolbarHint() {
        return toolbarHint;
    }

    /*
     * (non-Javadoc)
     * @see solsavo.tool.ToolAction#getToolbarIcon()
     */
    @Override
    public AutosizedIcon getToolbarIcon() {
        return toolbarIcon;
    }

    /**
     * The button label, or null if there is no toolbar item.
     */
    @Override
    public String getToolbarLabel() {
        return toolbarLabel;
    }

    /*
     * (non-Javadoc)
     * @see solsavo.tool.ToolAction#hasFlag(solsavo.tool.ToolAction.Flag)
     */
    @Override
    public boolean hasFlag(Flag flag) {
        return flags.contains(flag);
    }

    /** Gets a value indicating whether there is a menu item for this action.
     *  Default implementation tests whether the menu name is non-null.
     */
    @Override
    public boolean showMenuItem() {
        return menuName != null;
    }

    /** Gets a value indicating whether there is a toolbar item for this action.
     *  Default implementation tests whether the toolbar label is non-null.
     */
    @Override
    public boolean showToolbarItem() {
        return toolbarLabel != null;
    }

}
