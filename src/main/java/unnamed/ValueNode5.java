package unnamed;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.Type;

public abstract class ValueNode5 {


    protected ValueNode6 view;
    protected SymbolInfo value;
    protected boolean expanded;
    protected boolean showDetail;
    protected Type declaredType;
    protected Type overrideType;
    protected List<String> childNames;
    private boolean synthetic;
    private Label label;
    private final ValueNode5 parent;

    final DebugWindow window;

    private static final String[] strings;

    // Display strings are stored masked and decoded once when the class loads.
    static {
        String[] values = new String[3];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u0004';
        int index = -1;
        while (true) {
            index++;
            values[count++] = decode(109, toChars(packed.substring(index, index + chunk)));
            if ((index += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(index);
        }
        strings = values;
    }


    protected ValueNode5(DebugWindow window, ValueNode5 parent) {
        this.window = window;
        this.expanded = true;
        this.label = new Label("");
        this.parent = parent;
    }

    public boolean expand(DebugSession session, ItemCollection<ValueNode3> target, boolean autoSelect, boolean preferExpanded) {
        if (this.value == null) {
            if(target != null) {
                target.removeAllChildren();
            }

            return false;
        } else if(target == null) {
            return this.value.isSynthetic();
        } else {
            ArrayList list = new ArrayList();
            List signature = session.getChildren(this.value, 0, -1);

            return window.showChildren(session, this, target, signature, signature, autoSelect, null, preferExpanded, this.expanded, this.showDetail, this.declaredType, NodeKind.CLASS);
        }
    }

    public boolean isSelectable() {
        return true;
    }

    public Label createLabel(DebugSession context, PlaceholderType owner) {
        StringBuilder builder = new StringBuilder();
        StringWrapper style = this.getLabelStyle();
        if(style != null) {
            builder.append(style.text());
            builder.append(" ");
        }

        String text = "";
        if(this.value != null) {
            builder.append(this.value.describe());
        }

        return new Label(builder.toString());
    }

    public ValueNode6 createView(DebugSession session, boolean synthetic, boolean inaccessible, boolean changed, ColorRole marker) {
        ValueNode6 view = new ValueNode6(this);
        if(synthetic) {
            view.addFlag(Flag.MASKED);
        }

        if(inaccessible) {
            view.addFlag(Flag.INACCESSIBLE);
        }

        if(changed) {
            view.addFlag(Flag.CHANGED);
        }

        if(this.value != null && this.value.isPlaceholder()) {
            view.addFlag(Flag.IS_ERROR);
        }

        if(this.value != null) {
            view.addModifier(Modifier.CREATE_ARRAY);
        }

        if(this.isNamed()) {
            view.addModifier(Modifier.NAMED);
        }

        if(this.isSelectable()) {
            view.addModifier(Modifier.VALUE_VIEW);
        }

        view.setMarker(marker);
        if(this.value != null) {
            ;
        }

        if(this.value == null) {
            view.setDecl(strings[1]);
            view.setFallbackName(strings[0]);
            view.setPrimitive(false);
        } else {
            view.setDecl(this.value.getSignature());
            view.setFallbackName(this.value.getOwnerName());
        }

        String tName = this.getTypeName(session);
        if(tName != null && !tName.isEmpty()) {
            view.setPrefix(tName);
        }

        if(view.getText() != null) {
            view.addModifier(Modifier.VALUE_STRING);
        }

        return view;
    }

    public void load(DebugSession session) {}

    public void reset() {}

    public Type getType() {
        return this.value == null?null:this.value.getOwner();
    }

    public String getTypeName(DebugSession session) {
        Type type = this.getType();
        return type == null?null:type.getName(session);
    }

    public StringWrapper getLabelStyle() {
        return null;
    }

    public Type getEffectiveType() {
        return this.overrideType != null?this.overrideType:this.getType();
    }

    public String getDisplayValue(PlaceholderType owner) {
        return "";
    }

    public Object getUserObject() {
        return this;
    }

    public boolean canEditValue() {
        return true;
    }

    public boolean isSynthetic() {
        return this.synthetic;
    }

    public boolean isNamed() {
        return this.expanded;
    }

    public void prepare(DebugSession session) {}

    public void setOverrideType(Type overrideType) {
        this.overrideType = overrideType;
    }

    public void setLabel(Label label) {
        this.label = label;
        this.view.setRenderer(this.label);
    }

    public void init(DebugSession session, ColorRole marker, boolean synthetic, boolean inaccessible, boolean changed, PlaceholderType name, PlaceholderType path, boolean autoSelect, Type type) {
        this.prepare(session);
        this.label = this.createLabel(session, name);
        this.synthetic = inaccessible;
        this.showDetail = autoSelect;
        this.declaredType = type;
        this.view = this.createView(session, synthetic, inaccessible, changed, marker);
        this.view.setRenderer(this.label);
    }

    public Label getLabel() {
        return this.label;
    }

    protected String getPrefix() {
        return null;
    }

    protected String getSuffix() {
        return null;
    }

    protected String getDefaultString() {
        return this.value == null?strings[2]:this.value.getSignature();
    }

    public void setDepth(int depth) {}

    public void setExpanded(boolean expanded) {}

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x56;
        }
        return chars;
    }

    // Each character is XORed with the seed and a key that repeats every seven positions.
    private static String decode(int seed, char[] chars) {
        for (int index = 0; chars.length > index; ++index) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 123;
                    break;
                case 4:
                    key = 63;
                    break;
                case 5:
                    key = 101;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
        }

        return new String(chars).intern();
    }
}
