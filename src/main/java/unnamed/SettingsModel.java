/*
 * Extends Highlightable with a setter for the highlighted state.
 */
package unnamed;

import solsavo.tool.Highlightable;

public interface SettingsModel extends Highlightable {
   void setHighlighted(boolean highlighted);
}
