/*
 * Builds the Swing menu and toolbar buttons for one Tool from its ToolAction list and routes user
 * clicks back to those actions. The constructor adds a menu item or separator per action, then an
 * item that opens the tool, and creates a toolbar button for each action with an icon, sorted into
 * project and general lists. componentActions and highlightables link every component to its
 * action and every action to its button, so each execution passes the action's button as its
 * highlightable. applyConditions later shows or hides the components from each action's own
 * answers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;

import solsavo.AutosizedIcon;
import solsavo.Tool;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.Highlightable;
import solsavo.tool.ToolAction;

public class ToolMenuBuilder {
    private final ActionContextProvider2 contextProvider;

    private final Tool tool;

    private final MnemonicMenu menu;

    private final List<ActionButton2> toolbarItems;

    private final List<ActionButton2> projectToolbarItems;

    private ToolAction compileAction;

    private ToolAction runAction;

    private ToolAction debugAction;

    /**
     * Maps every menu item, separator and toolbar button to its action; the open-tool item is
     * never added, so applyConditions leaves it alone.
     */
    private final Map<JComponent, ToolAction> componentActions;

    /**
     * Keyed by action and filled only for actions that got a toolbar button, so the lookup yields
     * null for menu-only actions.
     */
    private final Map<ToolAction, Highlightable> highlightables;

    private static final String[] strings;

    // The string table is stored encoded and decoded once at class load.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\f';
        int pos = -1;
        while (true) {
            pos++;
            // The char right after each chunk gives the next chunk's length; the loop ends once
            // the position reaches the packed length.
            decoded[count++] = decode(62, toMaskedChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    public ToolMenuBuilder(Tool tool, ActionContextProvider2 contextProvider) throws ToolException {
        this.tool = tool;
        this.contextProvider = contextProvider;
        this.menu = new MnemonicMenu(tool.getMenuName());
        this.componentActions = new HashMap<>();
        this.highlightables = new HashMap<>();
        ToolAction[] actions = tool.getToolActions();
        // A tool that returns no action array is treated as having no actions.
        if (actions == null) {
            actions = new ToolAction[0];
        }
        for (ToolAction action : actions) {
            String actionMenuName = action.getMenuName();
            // An action without a menu name becomes a separator, which still gets a listener and a
            // componentActions entry.
            JComponent item = actionMenuName == null
                    ? new JSeparator()
                    : new ResizableMenuItem(actionMenuName);
            // Runs the captured action with the menu context; the event source is mapped back to
            // its action only to fetch that action's toolbar button as the highlightable. A source
            // that is not a JComponent is an InternalError.
            this.menu.addItems(item, e -> {
                Object source = e.getSource();
                if (source instanceof JComponent) {
                    JComponent component = (JComponent) source;
                    ToolAction action2 = this.componentActions.get(component);
                    action.execute(this.contextProvider.getMenuContext(), this.highlightables.get(action2));
                    return;
                }
                throw new InternalError(strings[2]);
            }, false);
            this.componentActions.put(item, action);
            try {
                // The flags are checked in the order compile, run, debug, so an action with
                // several flags fills only the first slot; a later action with the same flag
                // replaces the earlier one.
                if (action.hasFlag(ToolAction.Flag.COMPILE)) {
                    this.compileAction = action;
                    continue;
                }
                if (action.hasFlag(ToolAction.Flag.RUN)) {
                    this.runAction = action;
                    continue;
                }
                if (!action.hasFlag(ToolAction.Flag.DEBUG)) continue;
                this.debugAction = action;
            }
            catch (AbstractMethodError e2) {
                throw new ToolException(ErrorMessages.messageOf(e2));
            }
        }
        // Always added after all action items, so it sits at the bottom of the menu.
        ResizableMenuItem openItem = new ResizableMenuItem(strings[0]);
        this.menu.addItems(openItem, e -> MainWindow.getInstance().openTool(this.tool));
        this.toolbarItems = new ArrayList<>();
        this.projectToolbarItems = new ArrayList<>();
        for (ToolAction action : actions) {
            AutosizedIcon icon = action.getToolbarIcon();
            // Actions without a toolbar icon appear only in the menu.
            if (icon == null) continue;
            ActionButton2 button = new ActionButton2(action.getToolbarLabel(), action.getToolbarHint(), icon);
            this.componentActions.put(button, action);
            button.addActionListener(e -> {
                Object source = e.getSource();
                if (source instanceof JComponent) {
                    JComponent component = (JComponent) source;
                    ToolAction action2 = this.componentActions.get(component);
                    action.execute(this.contextProvider.getToolbarContext(), this.highlightables.get(action2));
                    return;
                }
                throw new InternalError(strings[1]);
            });
            try {
                // PROJECT-flagged actions go to the project toolbar list, all others to the
                // general one.
                if (action.hasFlag(ToolAction.Flag.PROJECT)) {
                    this.projectToolbarItems.add(button);
                } else {
                    this.toolbarItems.add(button);
                }
            }
            catch (AbstractMethodError e3) {
                throw new ToolException(ErrorMessages.messageOf(e3));
            }
            // Recorded after the flag check, so a ToolException from hasFlag leaves this action
            // without a highlightable.
            this.highlightables.put(action, button);
        }
    }

    public void closeWindows() {
        this.tool.closeWindows();
    }

    /**
     * Does nothing when no action carried the COMPILE flag; otherwise it executes with the menu
     * context, not the toolbar one, plus the action's button or null.
     */
    public void compile() {
        if (this.compileAction == null) {
            return;
        }
        ActionContext context = this.contextProvider.getMenuContext();
        this.compileAction.execute(context, this.highlightables.get(this.compileAction));
    }

    /**
     * Works like compile, for the DEBUG action.
     */
    public void debug() {
        if (this.debugAction == null) {
            return;
        }
        ActionContext context = this.contextProvider.getMenuContext();
        this.debugAction.execute(context, this.highlightables.get(this.debugAction));
    }

    /**
     * Works like compile, for the RUN action.
     */
    public void run() {
        if (this.runAction == null) {
            return;
        }
        ActionContext context = this.contextProvider.getMenuContext();
        this.runAction.execute(context, this.highlightables.get(this.runAction));
    }

    public ToolAction getCompileAction() {
        return this.compileAction;
    }

    public ToolAction getDebugAction() {
        return this.debugAction;
    }

    public JMenu getMenu() {
        return this.menu;
    }

    /**
     * Returns the builder's own list, so changes made by a caller affect later reads.
     */
    public List<ActionButton2> getProjectToolbarItems() {
        return this.projectToolbarItems;
    }

    public ToolAction getRunAction() {
        return this.runAction;
    }

    public List<ActionButton2> getToolbarItems() {
        return this.toolbarItems;
    }

    public String getMenuName() {
        return this.tool.getMenuName();
    }

    /**
     * Buttons follow showToolbarItem and menu items follow showMenuItem, each setting both
     * visibility and enabled state. The whole menu stays visible if at least one menu item or
     * separator is visible; buttons never count. With two items answering false and true,
     * menuVisible ends true.
     */
    public void applyConditions(Conditions conditions) {
        this.tool.applyConditions(conditions);
        boolean menuVisible = false;
        for (Map.Entry<JComponent, ToolAction> pair : this.componentActions.entrySet()) {
            JComponent component = pair.getKey();
            if (component instanceof ActionButton2) {
                boolean visible = pair.getValue().showToolbarItem();
                component.setVisible(visible);
                component.setEnabled(visible);
                continue;
            }
            boolean visible = pair.getValue().showMenuItem();
            component.setVisible(visible);
            component.setEnabled(visible);
            menuVisible |= visible;
        }
        this.menu.setVisible(menuVisible);
    }

    public void unload() {
        this.tool.unload();
    }

    /**
     * Only a one-char chunk gets an extra XOR before decoding.
     */
    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 9;
        }
        return chars;
    }

    /**
     * XORs each char with the key combined with a mask picked by the char's position mod 7, then
     * interns the result.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 6;
                    break;
                case 4:
                    mask = 78;
                    break;
                case 5:
                    mask = 107;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
