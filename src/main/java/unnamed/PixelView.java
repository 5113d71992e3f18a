package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * The drawing of a host's window: a picture that a running program paints into, point by point and in
 * rectangles (through the host's {@link PixelSink}), in the first colour of the palette applied last.
 */
@SuppressWarnings("serial")
public class PixelView extends JComponent {
	/**
	 * Starts at 1x1 and only ever grows.
	 */
	private BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
	private int[] colors = PixelColors.DEFAULT_COLORS.clone();

	/** Draws in the first colour of a palette from now on, on its second colour as the background. */
	public void applyColors(int[] palette) {
		colors = palette.clone();
	}

	/** Draws in the alternate palette: the same as {@link #applyColors}, kept apart for the caller's choice. */
	public void applyAlternateColors(int[] palette) {
		applyColors(palette);
	}

	private Graphics2D graphicsFor(int right, int bottom) {
		if (right > image.getWidth() || bottom > image.getHeight()) {
			// Grows just enough to cover the drawn area: a 100x50 image and a fill reaching
			// (120,30) give 120x50.
			BufferedImage larger = new BufferedImage(Math.max(right, image.getWidth()),
					Math.max(bottom, image.getHeight()), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = larger.createGraphics();
			// New area takes the background, the second palette colour, or white when the palette
			// has fewer than two.
			g.setColor(new Color(colors.length > 1 ? colors[1] : 0xffffff));
			g.fillRect(0, 0, larger.getWidth(), larger.getHeight());
			// The old picture is copied at the origin, so earlier drawing survives the growth.
			g.drawImage(image, 0, 0, null);
			g.dispose();
			image = larger;
			// The preferred size follows the image, so the parent must lay out again.
			revalidate();
		}
		Graphics2D g = image.createGraphics();
		// The drawing colour is the first palette entry, or black for an empty palette.
		g.setColor(new Color(colors.length > 0 ? colors[0] : 0));
		return g;
	}

	public void fillRect(int x, int y, int width, int height) {
		Graphics2D g = graphicsFor(x + width, y + height);
		g.fillRect(x, y, width, height);
		g.dispose();
		repaint(x, y, width, height);
	}

	public void plot(int x, int y) {
		fillRect(x, y, 1, 1);
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(image.getWidth(), image.getHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, null);
	}
}
