package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards property change events to CustomInternalFrameUI.
 *
 */
public class PropertyChangeForwarder implements PropertyChangeListener {
    final CustomInternalFrameUI owner;
    
    public PropertyChangeForwarder(final CustomInternalFrameUI owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Specified by java.beans.PropertyChangeListener interface
     *
     * @param e PropertyChangeEvent
     */
    public void propertyChange(final PropertyChangeEvent e) {
        owner.getWindowHandler().propertyChange(e);
    }
}
