/*
 * Print preview panel that keeps a layout reference and closes by hiding, not disposing, its
 * enclosing window.
 */
package graphlayout;

import java.awt.print.PageFormat;
import java.awt.print.Printable;

class ClosablePreviewPanel extends PrintPreviewPanel {

		final Layout layout;

		ClosablePreviewPanel( Layout layout_new, Printable pp, PageFormat format, Data data )
		{
			super( pp, format, data );
			layout = layout_new;
		}

		@Override
		public void close()
		{
			// Needs the panel to sit inside a window first, since the top-level ancestor is null
			// otherwise.
			getTopLevelAncestor().setVisible( false );
		}
	}
