/*
 * Contract for an object whose display text can be read and set, and which accepts a UnitComboBox
 * renderer.
 */
package unnamed;

public interface TextHolder {
    String getDisplayText();

    void setRenderer(UnitComboBox renderer);

    void setDisplayText(String text);
}
