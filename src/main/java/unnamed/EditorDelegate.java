/*
 * Adapts a console panel to the editor-view interface. The name and text come from the panel's
 * prompt and tooltip fields, while visibility, enablement, the focused component and the
 * controller are forwarded to the active MainWindow or to its static methods. Show, hide, setTitle
 * and addComponent do nothing, and the view never reports unsaved changes.
 */
package unnamed;

import java.awt.Component;

class EditorDelegate implements EditorView2 {

    EditorDelegate(ConsolePanel consolepanel) {
        panel = consolepanel;
    }

    @Override
    public String getName() {
        return panel.prompt;
    }

    @Override
    public String getText() {
        return panel.tooltip;
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean isVisible() {
        MainWindow frame = MainWindow.getActiveWindow();
        return frame.isFrameShowing();
    }

    @Override
    public boolean isEnabled() {
        return MainWindow.isWindowEnabled();
    }

    @Override
    public void setTitle(String s) {
    }

    @Override
    public Component getComponent() {
        MainWindow frame = MainWindow.getActiveWindow();
        return frame.getFocusOwner();
    }

    @Override
    public void addComponent(Component component, boolean flag) {
    }

    @Override
    public void setController(CaretMove caretmove) {
        MainWindow.setController(caretmove);
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    final ConsolePanel panel;
}
