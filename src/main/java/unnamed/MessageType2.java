package unnamed;

import javax.swing.Icon;

/** Kind of a message dialog; gives the icon shown before its text. */
public enum MessageType2 {
    ERROR,
    INFORMATION,
    WARNING,
    QUESTION;

    public Icon getIcon() {
        // The ordinal goes through MessageTypeSwitchMap's table rather than being used directly. A
        // constant the table maps outside 1 to 4 gets no icon (null), and each call makes a new
        // icon.
        switch (MessageTypeSwitchMap.ordinals[ordinal()]) {
            case 1:
                return new OctagonIcon();
            case 2:
                return new InfoIcon();
            case 3:
                return new WarningIcon();
            case 4:
                return new HelpIcon();
            default:
                return null;
        }
    }
}
