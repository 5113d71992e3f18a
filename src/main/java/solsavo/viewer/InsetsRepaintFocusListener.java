package solsavo.viewer;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

/** 
 * If we are a component with insets and we gain or loose focus we will have to repaint 
 * the insets.
 */ 
class InsetsRepaintFocusListener implements FocusListener
{
	final JComponent component;

	InsetsRepaintFocusListener(JComponent component)
    {
		this.component = component;
	}
    
    @Override
    public void focusGained(FocusEvent e)
    { 
        Util.repaintInsets(component);
    }
    
    @Override
    public void focusLost(FocusEvent e)
    {
        Util.repaintInsets(component); 
    }
}
