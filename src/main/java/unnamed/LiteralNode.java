/*
 * A top-level node for a value already in hand. It shows either the given text or, when a type
 * name exists, that name, put in parentheses if the isEnum flag was set. markPending makes later
 * loads mark the view as changed until reset clears the flag.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

class LiteralNode extends ValueNode5 {
    private final String text;
    private final String typeName;
    private final PlaceholderType declaredType2;
    private final boolean wrapped;
    private boolean pending;

    final DebugWindow window;

    LiteralNode(DebugWindow window, SymbolInfo value, PlaceholderType type, String text, String typeName, boolean isEnum) {
        super(window, null);
        this.window = window;
        this.value = value;
        this.declaredType2 = type;
        this.text = text;
        this.typeName = typeName;
        this.wrapped = isEnum;
        // isNamed returns this field, so the NAMED modifier appears only when a type name was
        // given.
        this.expanded = typeName != null;
    }

    @Override
    public ValueNode6 createView(DebugSession session, boolean synthetic, boolean inaccessible, boolean changed, ColorRole marker) {
        ValueNode6 view = super.createView(session, synthetic, inaccessible, changed, marker);
        // For example, with typeName "int" and wrapped set, the text is "(int)".
        view.setText(this.typeName == null ? this.text : (this.wrapped ? "(" + this.typeName + ")" : this.typeName));
        return view;
    }

    @Override
    public void load(DebugSession session) {
        this.init(session, ColorRole.NOT_APPLICABLE, false, false, this.pending, null, null, false, null);
    }

    @Override
    public void reset() {
        this.pending = false;
    }

    @Override
    public Type getType() {
        // This returns the type passed to the constructor, not the value's owner.
        return this.declaredType2;
    }

    @Override
    public StringWrapper getLabelStyle() {
        return null;
    }

    public void markPending() {
        this.pending = true;
    }
}
