/*
 * Shows a flat list of alternating label and value strings as a two-column grid inside a scroll
 * pane, with a button bar below it. The constructor does all the work: it fills the grid, wires
 * one listener that either disposes the dialog or copies all entries to the clipboard, packs,
 * limits the width to half the screen width and places the dialog near the owner. Button and
 * action texts come from the static texts array, which is filled when the class loads.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

/**
 * A dialog that shows label/value pairs,
 * with a button to copy them to the clipboard
 */
public class ToolWindow extends SolsaVoDialog {
    /**
     * Builds and places the dialog
     *
     * @param owner parent window
     * @param   tools   labels and values, alternating
     * @param title   dialog title
     */
    public ToolWindow(Window owner, List<String> tools, String title)
    {
        super(owner);

        addWindowListener(new ToolWindowCloseListener(this));
        setTitle(title);

        final GridBagPanel grid = new GridBagPanel();
        // one row per label/value pair
        int lastContainers = 1;
        // The loop stops before size() - 1, so an odd trailing entry without a value gets no row;
        // with 5 entries, i is only 0 and 2. lastContainers is 1 on the first pass and 0 after it,
        // so flag 512 is set only on the first row.
        for (int i = 0; i < tools.size() - 1; i += 2, lastContainers = 0)
        {
            grid.addLabel(tools.get(i), (lastContainers != 0 ? 512 : 0) | 0x8000);

            // The value cell uses the same flags as its label plus 1 and 0x80.
            grid.addLabel(tools.get(i + 1), (lastContainers != 0 ? 512 : 0) | 1 | 0x8000 | 0x80);

        }

        // holds the scrolled grid and the buttons
        GridBagPanel buttonPanel = new GridBagPanel();

        buttonPanel.add(new JScrollPane(grid), 543);
        getContentPane().add(buttonPanel);

        ActionListener listener = event -> {
            // Action commands are compared with texts[4] and texts[2]; any other command does
            // nothing.
            if (event.getActionCommand().equals(texts[4]))
                dispose();
            else if (event.getActionCommand().equals(texts[2]))
            {
                // For entries a, b, c, d this builds "a" + texts[3] + "b\nc" + texts[3] + "d".
                // Unlike the grid, it also copies an odd trailing entry.
                StringBuilder sb = new StringBuilder();
                // each pair on its own line
                for (int i = 0; i < tools.size(); ++i)
                {
                    if (i > 0)
                        sb.append((i % 2 == 0 ? "\n" : texts[3]));
                    sb.append(tools.get(i));
                }

                ClipboardHelper.copyText(sb.toString(), this);
            }
        };

        buttonPanel.addButtonBar(texts[0], texts[1], 515, listener);
        grid.clearConstraints();

        pack();

        // pack() has already set the natural size, and only the width is clamped. For example, a
        // width of 1400 on a 1920-wide screen becomes 960, and the height stays the same.
        Dimension sz = getSize();
        Dimension mon = getToolkit().getScreenSize();
        // restrict with 50% of width
        if (sz.width > mon.width / 2)
        {
            sz.width = mon.width / 2;
            setSize(sz);
        }

        // Placement runs after the resize so it uses the final size.
        setLocationRelativeTo(owner);
    }

    private static final String[] texts;
    static
    {
        String[] a = new String[5];
        int b = 0;
        String c = "";
        int d = "".length();
        char e = 23;
        int f = -1;
        outer:
        while (true)
        {
            int k = 7;
            f++;
            String s = c.substring(f, f + e);
            int j = -1;
            while (true)
            {
                String value = decodeString(k, toXoredChars(s));
                switch (j)
                {
                    case 0:
                        a[b++] = value;
                        if ((f += e) < d)
                        {
                            e = c.charAt(f);
                            break;
                        }
                        break outer;
                    default:
                        a[b++] = value;
                        if ((f += e) < d)
                        {
                            e = c.charAt(f);
                            continue outer;
                        }
                        c = "";
                        d = "".length();
                        e = 2;
                        f = -1;
                        break;
                }
                k = 43;
                f++;
                s = c.substring(f, f + e);
                j = 0;
            }
        }
        texts = a;
    }

    private static char[] toXoredChars(String a) {char[] b = a.toCharArray();
        if (b.length < 2) b[0] ^= 0x7d;
        return b;
    }

    private static String decodeString(int key, char[] b)
    {
        char[] a = b; for (int j=0, l = a.length; l > j; j++) a[j] ^= (key ^ "\001X\034LI|}".charAt(j%7)); return new String(a).intern();
    }
}
