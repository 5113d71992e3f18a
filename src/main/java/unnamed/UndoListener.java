/*
 * Listens to an action that reports start, per-line results and finish, ignoring the first two. On
 * finish it clears and refreshes the panel's editor, then, if a toolbar button exists, sets its
 * tooltip to a fixed prefix followed by the editor's line count.
 */
package unnamed;

import javax.swing.JButton;

class UndoListener implements ActionCallbacks {
    final TextEditorPanel panel;

    UndoListener(TextEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int _line, String _part1, String _part2) {
    }

    @Override
    public void onFinish() {
        panel.editor.clear();
        panel.editor.refresh();
        // The line count below is read only after these four calls, so the tooltip reflects the
        // editor as it stands after them.
        panel.editor.updateState();
        panel.editor.updateStatus();
        // The toolbar button is optional; without it only the editor is updated.
        if (panel.toolbarButton != null) {
            JButton button = panel.toolbarButton;
            int lineCount = panel.editor.getLineCount();
            // For example, a line count of 12 gives the prefix followed by "12".
            String _tt = this.TOOLTIP_PREFIX + lineCount;
            button.setToolTipText(_tt);
        }
    }



    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // Only an array shorter than two chars has its first char XORed with 0x31.
            chars[0] ^= 0x31;
        }
        return chars;
    }

    // XORs each char with the key mixed with a position-dependent value.
    private static String decodeString(int key, char[] chars) {
        // Positions 0 and 1 share the same mix value; the cycle repeats every seven chars, and the
        // result is interned.
        for (int i = 0; i < chars.length; i++) {
            int _key = key;
            switch (i % 7) {
            case 0:
                _key ^= 90;
                break;
            case 1:
                _key ^= 90;
                break;
            case 2:
                _key ^= 69;
                break;
            case 3:
                _key ^= 78;
                break;
            case 4:
                _key ^= 37;
                break;
            case 5:
                _key ^= 76;
                break;
            default:
                _key ^= 49;
            }
            chars[i] ^= _key;
        }
        return new String(chars).intern();
    }

    /**
     * Computed once at class initialization with key 'B' and shared by every instance.
     */
    private static final String TOOLTIP_PREFIX = decodeString('B', decodeChars(""));

}
