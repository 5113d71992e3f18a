/*
 * Event listener for session start, given an element-list event, and for session updates.
 */
package unnamed;

import java.util.EventListener;

public interface SessionListener extends EventListener {

    void onSessionStart(ElementListTextEvent event);

    void onSessionUpdate(TextEvent2 event);

}
