/*
 * Read and write access to a text value, plus a separate text meant for display.
 */
package unnamed;

public interface TextSource {

    String getText();

    String getDisplayText();

    void setText(String text);
}
