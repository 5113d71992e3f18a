/*
 * Event listener that receives FlaggedLabelEvent notifications of value changes.
 */
package unnamed;

import java.util.EventListener;

public interface ValueListener extends EventListener {
   void onValueChanged(FlaggedLabelEvent event);
}
