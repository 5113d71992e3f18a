package unnamed;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class AbstractCommandAction extends AbstractAction {
    private static int instanceCount;
    private static final String keyPrefix;
    public static final String commandKey;
    public static final String textKey;
    public static final String iconKey;
    public static final String selectedIconKey;
    public static final String smallIconKey;
    public static final String selectedSmallIconKey;
    public static final String selectedTextKey;
    public static final String groupKey;
    public static final String selectedKey;
    public static final String extraKey;
    public static final String disabledKey;
    public static final boolean verbose = false;
    private static final String[] stringTable;

    static {
        String[] decoded = new String[26];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\f';
        int pos = -1;
        outer: while (true) {
            int seed = 70;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(seed, toKeyChars(chunk));
                switch (stage) {
                    case 0:
                        {
                            decoded[count++] = value;
                            if ((pos += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(pos);
                                break;
                            }
                            stringTable = decoded;
                            keyPrefix = CommentFormatter.getPrefix();
                            String prefix = AbstractCommandAction.keyPrefix;
                            String[] table = AbstractCommandAction.stringTable;
                            commandKey = prefix + table[7];
                            textKey = AbstractCommandAction.keyPrefix + table[0];
                            iconKey = AbstractCommandAction.keyPrefix + table[24];
                            selectedIconKey = AbstractCommandAction.keyPrefix + table[10];
                            smallIconKey = AbstractCommandAction.keyPrefix + table[2];
                            selectedSmallIconKey = AbstractCommandAction.keyPrefix + table[6];
                            selectedTextKey = AbstractCommandAction.keyPrefix + table[8];
                            groupKey = AbstractCommandAction.keyPrefix + table[22];
                            selectedKey = AbstractCommandAction.keyPrefix + table[9];
                            extraKey = AbstractCommandAction.keyPrefix + table[20];
                            disabledKey = AbstractCommandAction.keyPrefix + table[5];
                            break outer;
                        }
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u000f';
                        pos = -1;
                        break;
                }
                seed = 115;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public AbstractCommandAction(String name, IconKey iconKey, int accelKey, int accelMod, String text, String description) {
        super(name);
        if (iconKey != null) {
            this.putValue(stringTable[13], IconFactory.getIcon(iconKey));
            this.putValue(stringTable[19], IconFactory.getSecondaryIcon(iconKey));
        }

        if (accelKey != 0) {
            this.putValue(stringTable[16], KeyStroke.getKeyStroke(accelKey, accelMod));
        }

        this.putValue(stringTable[1], text);
        this.putValue(stringTable[18], description);
        this.putValue(commandKey, name + instanceCount++);
    }

    public AbstractCommandAction(String name, IconKey iconKey, int accelKey, int accelMod, String text, String description, boolean selected, boolean disabled) {
        super(name);
        this.putValue(stringTable[25], selected);
        if (iconKey != null) {
            this.putValue(stringTable[14], IconFactory.getIcon(iconKey));
            this.putValue(stringTable[19], IconFactory.getSecondaryIcon(iconKey));
        }

        if (accelKey != 0) {
            this.putValue(stringTable[15], KeyStroke.getKeyStroke(accelKey, accelMod));
        }

        this.putValue(stringTable[1], text);
        this.putValue(stringTable[11], description);
        if (disabled) {
            this.putValue(selectedKey, stringTable[17]);
        }

        this.putValue(commandKey, name + instanceCount++);
    }

    public AbstractCommandAction(String name, IconKey iconKey, String text, String description) {
        this(name, iconKey, 0, 0, text, description);
    }

    public AbstractCommandAction(String name, IconKey selectedIconId, IconKey iconId, String selectedText, String shortcut, String longText, boolean isSelected, boolean isDefault) {
        super(name);
        this.putValue(stringTable[21], isSelected);
        if (selectedIconId != null) {
            this.putValue(selectedIconKey, IconFactory.getIcon(selectedIconId));
        }

        if (iconId != null) {
            this.putValue(iconKey, IconFactory.getIcon(iconId));
        }

        if (selectedIconId != null) {
            this.putValue(selectedSmallIconKey, IconFactory.getSecondaryIcon(selectedIconId));
        }

        if (iconId != null) {
            this.putValue(smallIconKey, IconFactory.getSecondaryIcon(iconId));
        }

        this.putValue(stringTable[3], selectedText);
        this.putValue(selectedTextKey, shortcut);
        this.putValue(textKey, longText);
        this.putValue(commandKey, name + instanceCount++);
        this.putValue(groupKey, stringTable[12]);
        this.applyState(isSelected);
    }

    @Override
    public void putValue(String key, Object value) {
        super.putValue(key, value);
        if (key.equals(stringTable[25])) {
            this.applyState((Boolean) value);
        }
    }

    private void applyState(boolean selected) {
        Icon icon = (Icon) this.getValue(iconKey);
        Icon selectedIcon = (Icon) this.getValue(selectedIconKey);
        if (icon != null && selectedIcon != null) {
            this.putValue(stringTable[13], selected ? selectedIcon : icon);
        }

        Icon smallIcon = (Icon) this.getValue(smallIconKey);
        Icon selectedSmallIcon = (Icon) this.getValue(selectedSmallIconKey);
        if (smallIcon != null && selectedSmallIcon != null) {
            this.putValue(stringTable[19], selected ? selectedSmallIcon : smallIcon);
        }

        String text = (String) this.getValue(textKey);
        String selectedText = (String) this.getValue(selectedTextKey);
        if (icon != null && selectedIcon != null) {
            this.putValue(stringTable[18], selected ? selectedText : text);
        }
    }

    public AbstractCommandAction copy() {
        try {
            return (AbstractCommandAction) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    @Override
    public Object getValue(String key) {
        return stringTable[4].equals(key) ? null : super.getValue(key);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && this.getValue(disabledKey) == null;
    }

    public void setAvailable(boolean available) {
        boolean prev = this.isEnabled();
        this.putValue(disabledKey, available ? stringTable[17] : null);
        boolean cur = this.isEnabled();
        if (prev != cur) {
            this.firePropertyChange(stringTable[23], prev, cur);
        }
    }

    public void setDescription(String description) {
        this.putValue(stringTable[18], description);
    }

    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4b;
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 108;
                    break;
                case 4:
                    mask = 64;
                    break;
                case 5:
                    mask = 84;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }

        return new String(chars).intern();
    }
}
