/*
 * A value node whose label is always empty, whatever session or owner is passed in.
 */
package unnamed;

final class EmptyNode3 extends ValueNode5 {

    final DebugWindow window;

    EmptyNode3(DebugWindow window, ValueNode5 parent) {
        super(window, parent);
        this.window = window;
    }

    @Override
    public Label createLabel(DebugSession context, PlaceholderType owner) {
        return new Label("");
    }
}
