/*
 * Receives initial text, entered text, dialog and index once HistoryDialog confirms input.
 */
package unnamed;

import java.awt.Component;

public interface ResultCallback {
   void onResult(String initialText, String text, Component parent, int index);
}
