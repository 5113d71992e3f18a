package unnamed;

import java.awt.Component;

/**
 * Makes a component visible once both it has been set and showing has been requested, in either
 * order.
 */
public class AppStarter
{
    private Component component;
    private boolean pending;
    
    public synchronized void show()
    {
        if (this.component != null)
        {
            this.component.setVisible(true);
            this.component = null;
        }
        this.pending = true;
    }
    
    public synchronized void setComponent(final Component component)
    {
        this.component = component;
        if (this.pending)
        {
            this.component.setVisible(true);
            this.component = null;
        }
    }
}
