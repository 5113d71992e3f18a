/*
 * Declares a reset callback plus insert, remove, update and move callbacks, each taking a
 * SearchEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ChangeListener2 extends EventListener
{
    public void onReset();
    public void onInsert(SearchEvent event);
    public void onRemove(SearchEvent event);
    public void onUpdate(SearchEvent event);
    public void onMove(SearchEvent event);
    
}
