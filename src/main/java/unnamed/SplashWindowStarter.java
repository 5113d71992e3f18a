/*
 * Preview window that, on its first paint, hands the rest of startup to Main.start along with the
 * values captured at construction. The shared Grasp.started flag makes the hand-off happen once
 * even though paint runs repeatedly. The first graphics configuration places the window through
 * the superclass, while the second is stored and passed on to Main.start.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.net.URI;

import javax.swing.JFrame;

class SplashWindowStarter extends PreviewHost {

	final AppStarter starter;
	final GraphicsConfiguration gc;
	final JFrame dummyFrame;
	final String fbInitDir;
	final String libLoadResult;
	final long startTime;

	SplashWindowStarter(GraphicsConfiguration gc, URI imageUrl, String title, Rectangle2D titleBounds,
			File fontFile, int fontFormat, String[] lines, Rectangle2D linesBounds, String footer,
			Rectangle2D footerBounds, double previewScale, Dimension imageDimensionIfNoImage, AppStarter starter,
			GraphicsConfiguration gc2, JFrame dummyFrame, String fbInitDir, String libLoadResult, long startTime) {

		super(gc, imageUrl, title, titleBounds, fontFile, fontFormat, lines, linesBounds, footer, footerBounds,
				previewScale, imageDimensionIfNoImage);

		this.starter = starter;
		// Holds gc2, not the configuration given to the superclass.
		this.gc = gc2;
		this.dummyFrame = dummyFrame;
		this.fbInitDir = fbInitDir;
		this.libLoadResult = libLoadResult;
		this.startTime = startTime;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		// The flag is set before Main.start is called, so a repaint triggered during startup does
		// not start it again.
		if (!Grasp.started) {
			Grasp.started = true;

			Main.start(starter, gc, dummyFrame, fbInitDir, libLoadResult, startTime);
		}
	}
}
