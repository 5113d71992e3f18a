/*
 * Supplies action contexts from the main window: menu actions get the window's active context at
 * call time, and toolbar actions get its default context.
 */
package unnamed;

import solsavo.tool.ActionContext;

class ActionContextProvider implements ActionContextProvider2 {
    final MainWindow mainWindow;

    ActionContextProvider(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public ActionContext getMenuContext() {
        return mainWindow.getActiveContext();
    }

    @Override
    public ActionContext getToolbarContext() {
        return mainWindow.getDefaultContext();
    }
}
