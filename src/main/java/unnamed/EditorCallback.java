/*
 * Adapts a TextEditorPanel to the EditorView2 interface: focus, visibility and enabled state come
 * from MainWindow, while name and text come from the panel's resource fields. show, hide, setTitle
 * and addComponent do nothing, and isDirty always reports false.
 */
package unnamed;

import java.awt.Component;

class EditorCallback implements EditorView2 {
    final TextEditorPanel panel;

    EditorCallback(TextEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public Component getComponent() {
        // Returns whichever component holds focus in the main frame, which is not necessarily part
        // of this panel.
        return MainWindow.getFrame().getFocusOwner();
    }

    @Override
    public void setController(CaretMove controller) {
        MainWindow.setController(controller);
    }

    @Override
    public boolean isVisible() {
        return MainWindow.getFrame().isFrameActive();
    }

    @Override
    public String getName() {
        return panel.resourceName;
    }

    @Override
    public String getText() {
        return panel.resourceDescription;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public boolean isEnabled() {
        // Enabled state mirrors MainWindow's busy flag rather than anything in the panel.
        return MainWindow.isBusy();
    }

    @Override
    public void addComponent(Component comp, boolean focusNow) {
    }
}
