/*
 * Presents the main window through the EditorView2 interface for a SettingsPanel owner. show and
 * hide drive a stack of wait cursors in BusyState. setTitle reports its text through the main
 * window, and getComponent and isEnabled query that window. The other methods return fixed values
 * or do nothing, and getText returns one string built once when the class loads.
 */
package unnamed;

import java.awt.Component;

class DialogHost implements EditorView2 {

    DialogHost(SettingsPanel panel) {
        owner = panel;
    }

    @Override
    public void setController(CaretMove passthrough) {
    }

    @Override
    public void show() {
        // show pops the wait cursor and hide pushes it, so calls are expected to come in
        // hide-then-show pairs to keep the stack balanced.
        BusyState.popWaitCursor();
    }

    @Override
    public void setTitle(String message) {
        // Appending an empty string turns a null message into the text "null" rather than passing
        // null on.
        MainWindow.showMessage(message + "", null, 0);
    }

    @Override
    public Component getComponent() {
        // The result depends on focus: it is whatever component of the main frame holds focus, and
        // AWT returns null when the frame is not focused.
        return MainWindow.getFrame().getFocusOwner();
    }

    @Override
    public void hide() {
        BusyState.pushWaitCursor();
    }

    @Override
    public void addComponent(Component component, boolean flag) {
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return MainWindow.isRunning();
    }

    @Override
    public String getText() {
        return text;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6b;
        }
        return chars;
    }

    /**
     * Each char is XORed with key ^ mask, where mask cycles through seven fixed values by position
     * (i % 7), and the result is interned.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 77;
                    break;
                case 4:
                    mask = 32;
                    break;
                case 5:
                    mask = 30;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    final SettingsPanel owner;
    /**
     * Built once during class initialisation and shared by every instance through getText.
     */
    private static final String text =
            decodeString(80, toXorChars(""));
}
