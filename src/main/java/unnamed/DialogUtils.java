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

    public static void setFile(File file) {
        DialogUtils.file = file;
    }

}
