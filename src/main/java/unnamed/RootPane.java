/*
 * Root pane whose opacity always matches that of the given content pane.
 */
package unnamed;

import javax.swing.JRootPane;

@SuppressWarnings("serial")


class RootPane	extends JRootPane
{
	final ContentPane contentPane;
	final ActionHost actionHost;
	
	RootPane(ContentPane contentPane, ActionHost actionHost)
	{
		// Assigned before super() so that isOpaque finds the field set if the superclass
		// constructor calls it.
		this.contentPane = contentPane;
		this.actionHost = actionHost;
		super();
	}
	
	public boolean isOpaque() { return contentPane.isOpaque(); }


}
