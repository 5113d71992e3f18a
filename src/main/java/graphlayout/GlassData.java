package graphlayout;

import javax.swing.JComponent;

/**
 * What the glass pane of a layout view paints for: the component that holds
 * the view and the view itself.
 */
class GlassData {
	final JComponent component;
	/**
	 * The view the glass pane belongs to; its drag state is what gets painted.
	 */
	final ViewData glass;

	GlassData( JComponent component, ViewData glass )
	{
		this.component = component;
		this.glass = glass;
	}
}
