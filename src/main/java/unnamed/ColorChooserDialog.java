/*
 * Shows a modal colour chooser and returns the colour confirmed with OK, or null when the dialog
 * is cancelled or closed. One JColorChooser is created lazily and reused across calls, and the
 * chosen value travels from the OK listener back to the caller through a static field.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

public final class ColorChooserDialog
{
    private static JColorChooser chooser;
    private static Color selectedColor;

    private ColorChooserDialog()
    {
    }

    public static Color showColorDialog(Component owner, String title, Color initialColor)
    {
        if (chooser == null)
        {
            chooser = new JColorChooser();
        }

        if (initialColor == null)
        {
            // A null start colour becomes white.
            initialColor = Color.WHITE;
        }

        chooser.setColor(initialColor);

        JDialog dlg = JColorChooser.createDialog(owner, title, true, chooser, e -> selectedColor = chooser.getColor(), null);
        // Cleared before showing, so cancel, which has no listener, leaves null.
        selectedColor = null;
        dlg.pack();
        // The dialog is modal, so this blocks until it closes.
        dlg.setVisible(true);
        return selectedColor;
    }
}
