/*
 * Task callback that ignores refresh and, on completion, adds one row with the stored text, label
 * and component to the given TreeSource.
 */
package unnamed;

import java.awt.Component;

public class ViewerRequest implements TaskCallback {
    private final String text;
    private final String label;
    private final Component component;

    public ViewerRequest(String text, String label, Component component) {
        this.text = text;
        this.label = label;
        this.component = component;
    }

    public void onRefresh() {
    }

    public void onComplete(TreeSource tree) {
        tree.addRow(this.text, this.label, this.component, 2, 0, 0, null);
    }
}
