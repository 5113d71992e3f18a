/*
 * Supplies separate action contexts for menu and toolbar invocations.
 */
package unnamed;

import solsavo.tool.ActionContext;

public interface ActionContextProvider2 {
    ActionContext getMenuContext();

    ActionContext getToolbarContext();
}
