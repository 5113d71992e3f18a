/*
 * Declares saving, loading, resetting, labeling, console access, adjacent selection and enabling
 * for a panel.
 */
package unnamed;

public interface StatefulPanel {
    void save();
    void load();
    void reset();
    String getLabel();
    ConsoleView getConsole();
    void selectAdjacent(boolean backward);
    void setEnabled(boolean enabled);
}
