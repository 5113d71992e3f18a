package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

/**
 * A dialog that shows a read-only text
 * with a button bar below it
 */
public class TextDialog extends SolsaVoDialog {
    /**
     * Assigns the created dialog the specified title
     *
     * @param owner parent window
     * @param title dialog window title
     * @param text  will be put in {@link JTextArea}
     */
    public TextDialog(Window owner, String title, String text)
    {
        super(owner);

        buildContent(title, text);
    }

    /**
     * Shows the given text in a {@link TextDialog}
     *
     * @param owner parent component
     * @param title   {@link #TextDialog(Window, String, String)}
     * @param content {@link #TextDialog(Window, String, String)}
     */
    public static void showTextDialog(Component owner, String title, String content)
    {
        Window windowOwner = owner instanceof Window ? (Window)owner : SwingUtilities.getWindowAncestor(owner);

        TextDialog dialog = new TextDialog(windowOwner, title, content);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    /**
     * Builds the dialog content
     *
     * @param title   {@link #showTextDialog(Component, String, String)}
     * @param text    {@link TextDialog#showTextDialog(Component, String, String)}
     */
    private void buildContent(String title, String text)
    {
        // configuration
        setTitle(title);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        Container cont = getContentPane();
        GridBagPanel capsule = new GridBagPanel();
        cont.add(capsule);

        ConfiguredTextArea scrolledText = new ConfiguredTextArea(text, texts[1]);

        scrolledText.setEditable(false);
        scrolledText.setBackground(cont.getBackground());
        scrolledText.setForeground(cont.getForeground());
        capsule.add(scrolledText, 583);

        // button bar; any button closes the dialog
        capsule.addButtonBar(texts[2], texts[0], 515, event -> dispose());

        capsule.clearConstraints();

        pack();
        setResizable(false);
    }

    private static final String[] texts;
    static
    {
        String[] a = new String[3];
        int b = 0;
        String c = "";
        int d = c.length();
        char e = 5;
        for (int f=-1, f2=f;;)
        {
            f2 = ++f;
            String s = c.substring(f2, f2 + e);
            a[b++] = decodeString(6,toXoredChars(s));
            if ((f+=e) < d)
            {
                e = c.charAt(f);
                continue;
            }
            break;
        }
        texts = a;
    }

    private static char[] toXoredChars(String a) {char[] b = a.toCharArray();
        if (b.length < 2) b[0] ^= (61+0);
        return b;
    }

    private static String decodeString(int key, char[] b)
    {
        char[] a = b; for (int j=0, l = a.length; l > j; j++) a[j] ^= (key ^ "2\033P\006\020\003=".charAt(j%7)); return new String(a).intern();
    }
}
