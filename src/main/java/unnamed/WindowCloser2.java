/*
 * Window listener that disposes the given dialog when a close is requested on the window it
 * listens to.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloser2	extends WindowAdapter
{
	final SettingsPanel settingsPanel;
	final MainDialog mainDialog;
		
	WindowCloser2(MainDialog mainDialog, SettingsPanel settingsPanel)
	{
		this.mainDialog = mainDialog;
		this.settingsPanel = settingsPanel;
	}

	public void windowClosing(WindowEvent e)
	{
		mainDialog.dispose();
	}
}
