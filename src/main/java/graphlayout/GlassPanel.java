/*
 * Panel whose painting is handed entirely to the layout, which draws the glass held in the shared
 * GlassData onto this panel's graphics.
 */
package graphlayout;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class GlassPanel extends JPanel {

		final GlassData data;
		final Layout layout;

		GlassPanel( Layout layout, GlassData data )
		{
			this.layout = layout;
			this.data = data;
		}

		@Override
		public void paintComponent( Graphics g )
		{
			layout.paintGlass( data.glass, ( Graphics2D ) g );
		}
	}
