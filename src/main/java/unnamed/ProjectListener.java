/*
 * Event listener with open and close callbacks on text events, plus save and rename.
 */
package unnamed;

import java.util.EventListener;

public interface ProjectListener extends EventListener {

    void onOpen(TextEvent event);

    void onClose(TextEvent event);

    void onSave(NameEvent event);

    void onRename(LevelEvent event);

}
