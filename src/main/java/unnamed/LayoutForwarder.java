package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Forwards layout events to CustomInternalFrameUI.
 *
 */
public class LayoutForwarder implements LayoutManager {
    
    final CustomInternalFrameUI owner;
    
    public LayoutForwarder(final CustomInternalFrameUI owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Specified by java.awt.LayoutManager interface
     *
     * @param key String
     * @param c Component
     */
    public void addLayoutComponent(final String key, final Component c) {
        owner.getWindowHandler().addLayoutComponent(key, c);
    }
    
    /**
     * Specified by java.awt.LayoutManager interface
     *
     * @param c Container
     */
    public void layoutContainer(final Container c) {
        owner.getWindowHandler().layoutContainer(c);
    }
    
    /**
     * Specified by java.awt.LayoutManager interface
     *
     * @param c Container
     * @return Dimension
     */
    public Dimension minimumLayoutSize(final Container c) {
        return owner.getWindowHandler().minimumLayoutSize(c);
    }
    
    /**
     * Specified by java.awt.LayoutManager interface
     *
     * @param c Container
     * @return Dimension
     */
    public Dimension preferredLayoutSize(final Container c) {
        return owner.getWindowHandler().preferredLayoutSize(c);
    }
    
    /**
     * Specified by java.awt.LayoutManager interface
     *
     * @param c Component
     */
    public void removeLayoutComponent(final Component c) {
        owner.getWindowHandler().removeLayoutComponent(c);
    }
}
