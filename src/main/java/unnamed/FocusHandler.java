/*
 * Adapts a MenuHost to the EditorView2 interface by routing each call to the host's fields, static
 * MainWindow helpers, the window focus manager or the busy-cursor stack. Showing pushes a wait
 * cursor and hiding pops it, so the two calls work as a pair.
 */
package unnamed;

import java.awt.Component;

class FocusHandler implements EditorView2 {
    final MenuHost menuHost;

    FocusHandler(MenuHost menuHost) {
        this.menuHost = menuHost;
    }

    @Override
    public void setController(CaretMove caretMove) {
        MainWindow.bindCaret(caretMove);
    }

    @Override
    public void show() {
        BusyState.pushWaitCursor();
    }

    @Override
    public void setTitle(String title) {
        // Concatenating with the empty string turns a null title into the text "null" rather than
        // passing null on.
        MainWindow.open(title + "", null, 0);
    }

    @Override
    public Component getComponent() {
        return MainWindow.focusManager().getFocusOwner();
    }

    @Override
    public void hide() {
        BusyState.popWaitCursor();
    }

    @Override
    public void addComponent(Component component, boolean border) {
        // The left component is optional and skipped when null; the right one is used without a
        // check and must be set.
        if (menuHost.leftComponent != null) {
            if (border) {
                menuHost.leftComponent.transferFocus();
            } else {
                menuHost.leftComponent.transferFocusBackward();
            }
        }

        // The border flag picks the direction: true moves focus up a cycle from the right
        // component, false moves it down.
        if (border) {
            menuHost.rightComponent.transferFocusUpCycle();
        } else {
            menuHost.rightComponent.transferFocusDownCycle();
        }
    }

    @Override
    public boolean isVisible() {
        return MainWindow.focusManager().isFocusWindowActive();
    }

    @Override
    public String getName() {
        return menuHost.hostName;
    }

    @Override
    public boolean isDirty() {
        // Reports dirty when the focus manager has no active component.
        return MainWindow.focusManager().getActiveComponent() == null;
    }

    @Override
    public boolean isEnabled() {
        return MainWindow.isBusy();
    }

    @Override
    public String getText() {
        return menuHost.text;
    }
}
