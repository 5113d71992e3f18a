/*
 * Event sent by a ViewerController that carries a label and selected and focused flags.
 */
package unnamed;

import java.util.EventObject;

public class SelectionEvent extends EventObject {
    private final String label;
    private final boolean selected;
    private final boolean focused;

    public SelectionEvent(ViewerController host, boolean selected, String label, boolean focused) {
        super(host);
        this.selected = selected;
        this.label = label;
        this.focused = focused;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * The cast holds because the constructor only accepts a ViewerController as source.
     */
    public ViewerController getHost() {
        return (ViewerController) this.getSource();
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isFocused() {
        return this.focused;
    }
}
