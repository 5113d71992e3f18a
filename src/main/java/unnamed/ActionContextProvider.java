package unnamed;

import solsavo.tool.ActionContext;

class ActionContextProvider implements ContextSource {
    final MainWindow mainWindow;

    ActionContextProvider(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public ActionContext primaryContext() {
        return mainWindow.getActiveContext();
    }

    @Override
    public ActionContext secondaryContext() {
        return mainWindow.getDefaultContext();
    }
}
