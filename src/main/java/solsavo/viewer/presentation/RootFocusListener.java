/*
 * Forwards both focus gains and focus losses to the root's focusChanged, so the root handles
 * either event through one method and gets no event details.
 */
package solsavo.viewer.presentation;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RootFocusListener implements FocusListener
{
	final PresentationView.MainRoot root;
	final PresentationView view;
	
	RootFocusListener(PresentationView.MainRoot root, PresentationView view)
	{
		this.root = root;
		this.view = view;
	}
	
	@Override
	public void focusGained(FocusEvent e)
	{	
		root.focusChanged();					
	}
	
	@Override
	public void focusLost(FocusEvent e)
	{	
		root.focusChanged();	
	}
}
