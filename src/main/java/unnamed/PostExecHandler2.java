/*
 * Reacts to the end of an external run by checking whether sourceFile was written after startTime.
 * If so, it hides the optional dialog and opens the file through UrlOpener with the stored name
 * and version; otherwise it shows a warning unless the run was aborted.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;

import solsavo.tool.PostExecData;

public class PostExecHandler2 implements PostExecListener {
    private final File sourceFile;
    private final String name;
    private final String version;
    private final JDialog dialog;
    private final Component parent;
    /**
     * Compared against File.lastModified, so it must use the same milliseconds-since-epoch clock.
     */
    private final long startTime;
    private static final String message = decodeString('>', decodeChars(""));

    public PostExecHandler2(File sourceFile, String name, String version,
            long startTime, JDialog dialog, Component parent) {
        this.sourceFile = sourceFile;
        this.name = name;
        this.version = version;
        this.dialog = dialog;
        this.parent = parent;
        this.startTime = startTime;
    }

    @Override
    public void onPostExec(PostExecData data) {
        // A missing file or an unchanged timestamp counts as no output; equality is not an update,
        // so startTime 1000 and lastModified 1000 lead to the warning.
        if (!sourceFile.exists()
                || sourceFile.lastModified() <= startTime) {
            // Aborted runs end without any message.
            if (! data.wasAborted())
                Dialogs.showWarning(parent, message);
        } else {
            if (dialog != null)
                dialog.setVisible(false);
            UrlOpener.open(sourceFile, name, version, parent);
        }
    }



    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // Only an array shorter than two chars has its first char XORed with 0x5c.
            chars[0] ^= 0x5c;
        }
        return chars;
    }

    // XORs each char with the key mixed with a position-dependent value.
    private static String decodeString(int key, char[] chars) {
        // The position mix cycles every seven chars; the array is changed in place, and the result
        // is interned.
        for (int i = 0; i < chars.length; i++) {
            int _key = key;
            switch (i % 7) {
            case 0:
                _key ^= 27;
                break;
            case 1:
                _key ^= 89;
                break;
            case 2:
                _key ^= 104;
                break;
            case 3:
                _key ^= 8;
                break;
            case 4:
                _key ^= 112;
                break;
            case 5:
                _key ^= 113;
                break;
            default:
                _key ^= 92;
            }
            chars[i] ^= _key;
        }
        return new String(chars).intern();
    }
}
