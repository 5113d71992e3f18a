/*
 * Shows one reusable dialog in which three colour swatches sit beside a preview panel, and a
 * button saves the shared static image to a file through ImageIO. showDialog builds the dialog
 * once; later calls only reposition and reshow it. The static view field gives other code access
 * to the preview. The save button creates one file chooser on its first press, and each press adds
 * a listener that writes the image in the format named by the string table. All titles, labels and
 * format names come from strings, which two decoding passes fill when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class ImageHolder {
    public ImageHolder() {
    }

    /**
     * Nothing in this class assigns the image; the save action writes whatever it holds when the
     * chooser fires.
     */
    static BufferedImage image;

    /** The preview the colour swatches repaint. */
    static ColorPreviewPanel view;

    public static void showDialog(Component component) {
        // Once the dialog is built it is kept, so later calls skip construction and only recentre
        // it over the given component.
        if (dialog != null) {
            dialog.setLocationRelativeTo(component);
            dialog.setVisible(true);
            return;
        }
        JLabel jlabel = new JLabel();
        ColorSwatchButton swatchA = new SwatchRepaintButtonA();
        // The first two swatches start at RGB 0 (black) and the third at 0xffffff (white).
        swatchA.setColor(0);
        ColorSwatchButton swatchB = new SwatchRepaintButtonB();
        swatchB.setColor(0);
        ColorSwatchButton colorSwatchButton2 = new SwatchRepaintButtonC();
        colorSwatchButton2.setColor(0xffffff);
        dialog = SolsaVoDialog.createDialog(component);
        dialog.setTitle(strings[7]);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ColorPreviewPanel previewpanel =
                new ColorPreviewPanel(jlabel, colorSwatchButton2, swatchA, swatchB);
        // Stored before the dialog becomes visible, so it is set before any swatch can be clicked.
        view = previewpanel;
        dialog.getContentPane().add(previewpanel, strings[13]);
        GridBagPanel griddbagpanel = new GridBagPanel();
        // Each swatch is added right after its label; the numeric arguments are layout flags
        // passed through to GridBagPanel.
        griddbagpanel.addLabel(strings[6], 768);
        griddbagpanel.add(swatchA);
        griddbagpanel.addLabel(strings[4], 768);
        griddbagpanel.add(swatchB);
        griddbagpanel.addLabel(strings[11], 768);
        griddbagpanel.add(colorSwatchButton2);
        griddbagpanel.add(createSaveButton(), 512);
        griddbagpanel.add(jlabel, 16905);
        dialog.getContentPane().add(griddbagpanel, strings[3]);
        // pack sizes the dialog to its contents before it is centred, so the placement uses the
        // final size.
        dialog.pack();
        dialog.setLocationRelativeTo(component);
        dialog.setVisible(true);
    }

    private static JButton createSaveButton() {
        JButton jbutton = new JButton(strings[12]);
        jbutton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                // The chooser is built on the first press only and is kept for later saves, along
                // with its title and extension filter.
                if (fileChooser == null) {
                    fileChooser = new FilterFileChooser(
                            DialogType.SAVE, dialog, strings[9], EnumSet.noneOf(ChooserOption.class),
                            DialogUtils.getFile());
                    fileChooser.setDialogTitle(strings[1]);
                    ExtensionFileFilter extensionfilefilter =
                            new ExtensionFileFilter(strings[2], strings[10]);
                    fileChooser.addChoosableFileFilter(extensionfilefilter);
                    fileChooser.setFileFilter(extensionfilefilter);
                    fileChooser.setup();
                }
                fileChooser.setSaveEnabled(true);
                fileChooser.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent actionevent) {
                        // Events whose command differs from the table entry are ignored, as are
                        // events with no selected file.
                        if (!actionevent.getActionCommand().equals(strings[8]))
                            return;
                        File file = fileChooser.getSelectedFile();
                        if (file == null)
                            return;
                        try {
                            ImageIO.write(image, strings[0], file);
                            // Saving is turned off only after a successful write, so a failed
                            // write leaves the chooser ready to try again.
                            fileChooser.setSaveEnabled(false);
                        } catch (IOException ioexception1) {
                            // The warning is shown over the chooser, with a message built from the
                            // exception, the target file and a table entry.
                            Dialogs.showWarning(fileChooser,
                                    FileUtil.describeFailureOf(
                                            ioexception1, file,
                                            strings[5]));
                        }
                    }
                });
            }
        });
        return jbutton;
    }

    private static FilterFileChooser fileChooser;
    private static final String strings[];

    static {
        // Packed segments are split by length: c gives the first segment's length, and each later
        // length is read from the character just after the previous segment. With c = 3, pos goes
        // from -1 to 0, characters 0 to 2 are decoded, pos becomes 3, the length is read at index
        // 3, and the next segment starts at 4. The first pass uses seed 31 and the second seed 84,
        // and together they fill the fourteen slots in order.
        String as[] = new String[14];
        int n = 0;
        String s = "";
        int length = ""
                .length();
        char c = '\003';
        int pos = -1;
        do {
            pos++;
            as[n++] = decode(31, unmask(s.substring(pos, pos + c)));
            pos += c;
            if (pos >= length)
                break;
            c = s.charAt(pos);
        } while (true);
        s = "";
        length = "".length();
        c = '\004';
        pos = -1;
        do {
            pos++;
            as[n++] = decode(84, unmask(s.substring(pos, pos + c)));
            pos += c;
            if (pos >= length)
                break;
            c = s.charAt(pos);
        } while (true);
        strings = as;
    }

    static JDialog dialog;

    // a single character is additionally masked before decoding
    private static char[] unmask(String s) {
        char ac[] = s.toCharArray();
        if (ac.length < 2)
            ac[0] ^= 0x33;
        return ac;
    }

    // XORs every character with the seed and a key repeating every seven characters
    private static String decode(int seed, char ac[]) {
        for (int j = 0; j < ac.length; j++) {
            byte byte0;
            switch (j % 7) {
                case 0:
                    byte0 = 3;
                    break;

                case 1:
                    byte0 = 30;
                    break;

                case 2:
                    byte0 = 76;
                    break;

                case 3:
                    byte0 = 51;
                    break;

                case 4:
                    byte0 = 12;
                    break;

                case 5:
                    byte0 = 82;
                    break;

                default:
                    byte0 = 51;
                    break;
            }
            // Because the key cycles every seven characters, index 9 uses the case-2 key, since 9
            // % 7 is 2.
            ac[j] = (char) (ac[j] ^ (seed ^ byte0));
        }
        return new String(ac).intern();
    }
}
