package unnamed;

public interface StatefulPanel {
    void save();
    void load();
    void reset();
    String getLabel();
    ConsoleView getSettings();
    void setEnabled(boolean enabled);
}
