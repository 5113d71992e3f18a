package solsavo.viewer.text;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import unnamed.ComponentUtil;

/** 
 * TextAreaView is designed to provide a central base class for other viewers
 * that need to display character data in a <CODE>JTextArea</CODE>.
 * <P>
 *
 */
@SuppressWarnings("serial")
public abstract class TextAreaView extends ViewerRoot {
    private JTextArea textArea;
    private String displayText;
    private boolean lineWrap;

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char segmentLength = '\u0006';
        int pos = -1;
        // Each segment is preceded by its length, except the first one.
        while (true) {
            pos++;
            String str = xorDecode(123,
                    toXorChars(encoded.substring(pos, pos + segmentLength)));
            decoded[count++] = str;
            if ((pos += segmentLength) >= length) {
                break;
            }
            segmentLength = encoded.charAt(pos);
        }
        STRINGS = decoded;
    }

    /**
     * A default constructor for subclasses.
     */
    public TextAreaView() {
        super(true);
    }

    /**
     * A constructor for subclasses.
     */
    public TextAreaView(boolean lineWrap) {
        super(lineWrap);
        this.lineWrap = lineWrap;
    }

    public abstract String getDisplayText(Value vi, DebugContext context)
            throws ViewerException;

    @Override
    public abstract String getViewName();

    @Override
    public abstract int getPriority(ViewerPriorityData vpd);

    @Override
    public void buildGui(JPanel mainPanel) {
        mainPanel.setLayout(new BorderLayout());
        textArea = new TextAreaComponent(this, STRINGS[1]);
        if (lineWrap) {
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setColumns(20);
        }
        textArea.setEditable(false);
        mainPanel.add(textArea, STRINGS[0]);
    }

    @Override
    public void updateState(ViewerValueData vData,
            ViewerUpdateData uData, DebugContext context)
            throws ViewerException {
        displayText = getDisplayText(vData.value(), context);
    }

    @Override
    public void updateGui() {
        if (textArea == null) {
            return;
        }
        textArea.setText(displayText);
        textArea.setTabSize(ComponentUtil.getTabSize());
        textArea.setCaretPosition(0);
    }

    private static char[] toXorChars(String tWord) {
        char[] chars = tWord.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x54;
        }
        return chars;
    }

    private static String xorDecode(int k, char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 17;
                break;
            case 1:
                mask = 65;
                break;
            case 2:
                mask = 125;
                break;
            case 3:
                mask = 69;
                break;
            case 4:
                mask = 9;
                break;
            case 5:
                mask = 36;
                break;
            default:
                mask = 84;
                break;
            }
            chars[i] = (char) (chars[i] ^ (k ^ mask));
        }
        return new String(chars).intern();
    }
}
