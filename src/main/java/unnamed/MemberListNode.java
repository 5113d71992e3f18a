package unnamed;

import java.util.Collections;
import java.util.List;

final class MemberListNode extends ValueNode5 {

    private final boolean includeStatic;
    private final boolean includeInstance;
    boolean modified;

    final DebugWindow window;

    private static final String[] strings;

    // Display strings are stored masked in two groups and decoded once when the class loads.
    static {
        String[] values = new String[5];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u0006';
        int index = -1;
        while (true) {
            index++;
            values[count++] = decode(14, toChars(packed.substring(index, index + chunk)));
            if ((index += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(index);
        }

        packed = "";
        length = "".length();
        chunk = '\u0007';
        index = -1;
        while (true) {
            index++;
            values[count++] = decode(67, toChars(packed.substring(index, index + chunk)));
            if ((index += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(index);
        }
        strings = values;
    }

    MemberListNode(DebugWindow window, ValueNode5 parent, boolean includeStatic, boolean includeInstance) {
        super(window, parent);
        this.window = window;
        this.includeStatic = includeStatic;
        this.includeInstance = includeInstance;
    }

    @Override
    public boolean expand(DebugSession session, ItemCollection<ValueNode3> target, boolean autoSelect, boolean preferExpanded) {
        List members;
        String eString = "";
        if (session == null) {
            members = Collections.emptyList();
            eString = strings[1];
        } else {
            members = this.includeStatic ? session.getStaticVariables() : (this.includeInstance ? session.getInstanceVariables() : session.getFrameVariables());
        }

        String label = this.includeStatic ? strings[4] : (this.modified ? strings[2] : (this.includeInstance ? strings[3] : strings[0]));
        this.setLabel(new Label(label + (eString.isEmpty() ? "" : " " + eString)));
        return window.showChildren(session, this, target, members, members, autoSelect, null, preferExpanded, true, false, null, NodeKind.CLASS);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public Label createLabel(DebugSession session, PlaceholderType owner) {
        return this.getLabel();
    }

    @Override
    public boolean isNamed() {
        return false;
    }

    @Override
    protected String getDefaultString() {
        return "";
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2a;
        }
        return chars;
    }

    // Each character is XORed with the seed and a key that repeats every seven positions.
    private static String decode(int seed, char[] chars) {
        for (int index = 0; chars.length > index; ++index) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 35;
                    break;
                case 4:
                    key = 5;
                    break;
                case 5:
                    key = 36;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
        }

        return new String(chars).intern();
    }
}
