package unnamed;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class DialogUtils {

    private static File file;
    private static JComponent label;
    private static int lineHeight;

    public static File getFile() {
        return file;
    }

    public static int getLineHeight() {
        initLabel();
        return lineHeight;
    }

    private static void initLabel() {
        if (label != null) {
            return;
        }
        label = new JLabel("");
        label.revalidate();
        measureLineHeight();

        PopupUtils.addUiUpdater(() -> {
            label.updateUI();
            measureLineHeight();
        });
    }

    private static void measureLineHeight() {
        lineHeight = label
                .getFontMetrics(label.getFont())
                .getHeight();
    }

    /** The base size of icons and widgets: the height of a line of label text. */
    public static int getBaseSize() {
        return getLineHeight();
    }

    /** The folder file dialogs start in: the last one used, else the working folder. */
    public static File getDefaultDirectory() {
        if (file != null) {
            return file.isDirectory() ? file : file.getParentFile();
        }
        return new File(System.getProperty("user.dir"));
    }

    public static File getDefault() {
        return getDefaultDirectory();
    }

    public static File getDefaultFilter() {
        return getDefaultDirectory();
    }

    public static void setFile(File file) {
        DialogUtils.file = file;
    }

}
