/*
 * Forwards each of the seven internal frame events, unchanged, to the handler that the owning
 * CustomInternalFrameUI returns from getWindowHandler. No forwarding is done here itself.
 */
package unnamed;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Forwards internal frame events to CustomInternalFrameUI.
 *
 */
public class InternalFrameForwarder implements InternalFrameListener {
    /**
     * The owner is fixed at construction.
     */
    final CustomInternalFrameUI owner;
    
    /**
     * Protected, so only classes in this package or subclasses can create one.
     */
    protected InternalFrameForwarder(final CustomInternalFrameUI owner) {
        super();
        this.owner = owner;
    }
    
    public void internalFrameActivated(final InternalFrameEvent e) {
        // The handler is fetched again on each event instead of being cached.
        owner.getWindowHandler().internalFrameActivated(e);
    }
    
    public void internalFrameClosed(final InternalFrameEvent e) {
        owner.getWindowHandler().internalFrameClosed(e);
    }
    
    public void internalFrameClosing(final InternalFrameEvent e) {
        owner.getWindowHandler().internalFrameClosing(e);
    }
    
    public void internalFrameDeactivated(final InternalFrameEvent e) {
        owner.getWindowHandler().internalFrameDeactivated(e);
    }
    
    public void internalFrameDeiconified(final InternalFrameEvent e) {
        owner.getWindowHandler().internalFrameDeiconified(e);
    }
    
    public void internalFrameIconified(final InternalFrameEvent e) {
        owner.getWindowHandler().internalFrameIconified(e);
    }
    
    public void internalFrameOpened(final InternalFrameEvent e) {
        owner.getWindowHandler().internalFrameOpened(e);
    }
}
