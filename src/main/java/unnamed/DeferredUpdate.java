/*
 * Captures the arguments of one window update and replays them later. isCancelled forwards all
 * seven stored values to applyUpdate and then reports true.
 */
package unnamed;

import java.awt.Component;

class DeferredUpdate implements Action2 {

    private final String title;
    private final Object signature;
    private final Component scrollKey;
    private final int prevSize;
    private final int newSize;
    private final int changedIndex;
    private final Object value;

    final DebugWindow window;

    DeferredUpdate(DebugWindow window, String title, Object signature, Component scrollKey, int prevSize, int newSize, int changedIndex, Object value) {
        this.window = window;
        this.title = title;
        this.signature = signature;
        this.scrollKey = scrollKey;
        this.prevSize = prevSize;
        this.newSize = newSize;
        this.changedIndex = changedIndex;
        this.value = value;
    }

    @Override
    public boolean isCancelled() {
        // Each call applies the update again, because nothing records that it has already run.
        window.applyUpdate(title, signature, scrollKey, prevSize, newSize, changedIndex, value);
        return true;
    }
}
