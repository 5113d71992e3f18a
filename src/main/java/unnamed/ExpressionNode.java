/*
 * A top-level node that evaluates an expression in the debug session and shows it in parentheses.
 * load stores either the result or an error entry as the node's value. It then calls init, which
 * rebuilds the label and the view through createView.
 */
package unnamed;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.Type;

class ExpressionNode extends ValueNode5 {
    private final String expression;
    private PlaceholderType typeHint;
    private boolean evaluated;
    private final boolean valid = true;

    final DebugWindow window;

    ExpressionNode(DebugWindow window, String expression) {
        super(window, null);
        this.window = window;
        this.expression = expression;
    }

    @Override
    public ValueNode6 createView(DebugSession session, boolean synthetic, boolean inaccessible, boolean changed, ColorRole marker) {
        ValueNode6 view = super.createView(session, synthetic, inaccessible, changed, marker);
        view.setText("(" + this.expression + ")");
        // evaluated becomes true only after a load yields a result, so the view is flagged as an
        // error until then.
        if(!this.evaluated) {
            view.addFlag(Flag.IS_ERROR);
        }

        return view;
    }

    @Override
    public void load(DebugSession session) {
        SymbolInfo[] results = new SymbolInfo[1];
        // The sequence before evaluation is kept for comparison; with no earlier value it is 0.
        long previousSequence = this.value != null ? this.value.getSequence() : 0L;

        try {
            session.evaluate(this.expression, null, null, null, null, false, results, 1000);
        } catch (ViewerException e) {
            // A failed evaluation still yields a value that carries the exception message, so the
            // node shows the error instead of the old value.
            results[0] = new SymbolInfo(this.expression, e.getMessage());
        }

        boolean changed = false;
        // If nothing was filled in, the value, type hint and evaluated flag keep what the previous
        // load set.
        if (results[0] != null) {
            // Only a replaced value with a different sequence counts as a change.
            changed = this.value != null && previousSequence != results[0].getSequence();
            this.value = results[0];
            this.typeHint = this.value.getOwner();
            this.evaluated = true;
        }

        // changed becomes the view's CHANGED flag. On the first load it is false, because value
        // was still null.
        this.init(session, ColorRole.NOT_APPLICABLE, false, false, changed, null, null, false, null);
    }

    @Override
    public Type getType() {
        return this.typeHint;
    }

    @Override
    public StringWrapper getLabelStyle() {
        return null;
    }

    @Override
    public Label createLabel(DebugSession context, PlaceholderType owner) {
        return super.createLabel(context, owner);
    }
}
