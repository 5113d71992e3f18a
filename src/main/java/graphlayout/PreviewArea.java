/*
 * Paints a print preview as a grid of pagesAcross by pagesDown cells on a grey field, starting at
 * the panel's pageOffset. Each cell gets a framed white page, and the panel's printable draws into
 * it. The clamped page counts are stored back on the panel.
 */
package graphlayout;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Shows the pages of a print preview, side by side, scaled to the available
 * room; each page is drawn by the panel's printable.
 */
class PreviewArea extends JComponent {

	private final PrintPreviewPanel panel;

	PreviewArea( PrintPreviewPanel panel )
	{
		this.panel = panel;
		setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
		setOpaque( true );
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		g.setColor( Color.GRAY );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		// Clamped to 1 so that an empty layout still counts as one page.
		panel.horizontalPages = Math.max( panel.data.getHorizontalPages(), 1 );
		panel.verticalPages = Math.max( panel.data.getVerticalPages(), 1 );

		PageFormat format = panel.pageFormat;
		double pageWidth = format.getWidth();
		double pageHeight = format.getHeight();
		// Landscape swaps only the drawn size; the printable still gets the unswapped format.
		if( panel.data.isLandscape() ) {
			double tmp = pageWidth;
			pageWidth = pageHeight;
			pageHeight = tmp;
		}
		Insets border = getInsets();
		int across = Math.max( panel.pagesAcross, 1 );
		int down = Math.max( panel.pagesDown, 1 );
		// For width 816, inset 8 and two pages across: (816 - 8) / 2 - 8 = 396, so column 1 starts
		// at 8 + 396 + 8 = 412.
		double cellWidth = ( getWidth() - border.right ) / ( double ) across - border.left;
		double cellHeight = ( getHeight() - border.bottom ) / ( double ) down - border.top;
		double scale = Math.min( cellWidth / pageWidth, cellHeight / pageHeight );
		// A component too small for any cell shows only grey.
		if( scale <= 0 )
			return;

		int pages = panel.horizontalPages * panel.verticalPages;
		for( int row = 0; row < down; row++ ) {
			for( int column = 0; column < across; column++ ) {
				int page = panel.pageOffset + row * across + column;
				if( page >= pages )
					return;
				int x = border.left + ( int ) ( column * ( cellWidth + border.left ) );
				int y = border.top + ( int ) ( row * ( cellHeight + border.top ) );
				int w = ( int ) ( pageWidth * scale );
				int h = ( int ) ( pageHeight * scale );
				g.setColor( Color.WHITE );
				g.fillRect( x, y, w, h );
				g.setColor( Color.BLACK );
				g.drawRect( x, y, w, h );
				// The copy is moved to the page corner and clipped to it, so the printable cannot
				// draw into neighbouring pages.
				Graphics2D pg = ( Graphics2D ) g.create( x, y, w, h );
				pg.scale( scale, scale );
				try {
					// A missing page or a printer failure ends painting; pg is disposed on every
					// path.
					if( panel.printable.print( pg, format, page ) != Printable.PAGE_EXISTS ) {
						pg.dispose();
						return;
					}
				} catch( PrinterException e ) {
					pg.dispose();
					return;
				}
				pg.dispose();
			}
		}
	}
}
