/*
 * Undecorated window that renders a preview once into an off-screen buffer when its peer is
 * created. The constructor loads the image synchronously through a MediaTracker, or takes a given
 * size when there is none, converts the fractional title, line and footer rectangles into pixels
 * of that size, then sizes the window by the preview scale and centers it on its screen.
 * paintBuffer draws either the image or a white page with a fitted title and a frame, then the
 * text lines and a right-aligned footer. The package-visible buffer is set in addNotify and
 * cleared in dispose.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;

import javax.swing.JWindow;

import solsavo.Drawing;

public class PreviewHost extends JWindow {
	Image buffer;
	
	private Image image;
	private final String title;
	private final File fontFile;
	private final int fontFormat;
	private String footer;
	private final Rectangle footerBounds;
	private final String[] lines;
	private final Rectangle titleBounds;
	private final Rectangle linesBounds;
	private int width, height;
	
	public PreviewHost(GraphicsConfiguration gc, URI imageUrl, String title,
			Rectangle2D titleBounds, File fontFile, int fontFormat,
			String[] lines, Rectangle2D linesBounds, String footer,
			Rectangle2D footerBounds,
			double previewScale, Dimension imageDimensionIfNoImage) {
		super(null, gc);
		this.fontFile = fontFile;
		this.fontFormat = fontFormat;

		PreviewPanel2 contentPane = new PreviewPanel2(this, false);
		setContentPane(contentPane);

		// Cloned so later changes to the caller's array do not alter what is drawn.
		this.lines = lines.clone();
		this.footer = footer;
		
		this.title = title;

		if (imageUrl != null) {
			try {
				// createImage only starts loading; the image is not usable until the tracker wait
				// below.
				image = getToolkit().createImage(imageUrl.toURL());
			} catch (IllegalArgumentException | MalformedURLException e) {
				// image stays null
			}
		}
		
		if (image != null) {
			final MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(image, 0);

			// Retries after each interrupt, so the constructor goes on only once loading has
			// finished or failed; the interrupt is swallowed.
			while (true) {
				try {
					tracker.waitForID(0);
					break;
				} catch (InterruptedException e) {
					// ignore
				}
			}

			// A failed load is handled like no image at all, so the fallback dimensions apply.
			if (tracker.isErrorAny()) {
				image = null;
			}
		}

		if (image != null) {
			width = image.getWidth(null);
			height = image.getHeight(null);
		}

		if (image == null) {
			width = imageDimensionIfNoImage.width;
			height = imageDimensionIfNoImage.height;
		}
		
		// Bounds are fractions of the image size; for example x = 0.25 on a 400-wide image becomes
		// (int)(100 + 0.5) = 100.
		this.titleBounds = toRectangle(titleBounds, width, height);
		this.linesBounds = toRectangle(linesBounds, width, height);
		this.footerBounds = toRectangle(footerBounds, width, height);
		
		// For example an 800x600 image with previewScale 2.0 gives a 400x300 window; on a screen
		// 1920 wide starting at x 0 it is placed at x = (1920 - 400) / 2 = 760.
		final int screenIndependentWidth = (int) (width / previewScale);
		final int screenIndependentHeight = (int) (height / previewScale);
		setSize(screenIndependentWidth, screenIndependentHeight);
		Rectangle gcBounds = getGraphicsConfiguration().getBounds();
		setLocation(gcBounds.x + (gcBounds.width - screenIndependentWidth) / 2,
				gcBounds.y + (gcBounds.height - screenIndependentHeight) / 2);
	}

	/**
	 * Scales each fraction by the pixel size and rounds by adding 0.5 and truncating; negative
	 * values therefore round toward zero.
	 */
	private static java.awt.Rectangle toRectangle(Rectangle2D rect2d,
			int width, int height) {
		return new java.awt.Rectangle(
			(int)(rect2d.getX() * width + 0.5),
			(int)(rect2d.getY() * height + 0.5),
			(int)(rect2d.getWidth() * width + 0.5),
			(int)(rect2d.getHeight() * height + 0.5));
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Component.createImage returns null until the component is displayable, so the buffer can
		// only be painted after super.addNotify has created the peer.
		paintBuffer();
		
		// flush pending graphics operations
		getToolkit().sync();
	}

	@Override
	public void dispose() {
		buffer = null;
		footer = null;
		super.dispose();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	private void paintBuffer() {
		buffer = createImage(width, height);
		
		// A null buffer, for example with no peer, leaves nothing drawn.
		if (buffer == null) {
			return;
		}
		
		final Graphics2D gbuf = (Graphics2D) buffer.getGraphics();
		ComponentUtil.applyHints(gbuf, true);

		if (image != null) {
			gbuf.drawImage(image, 0, 0, null);

		} else {
			gbuf.setColor(Color.WHITE);
			gbuf.fillRect(0, 0, width, height);

			gbuf.setColor(Color.BLACK);

			Font titleFont = null;
			try {
				titleFont = Font.createFont(fontFormat, fontFile);
			} catch (IOException e) {
				// titleFont remains null
			} catch (FontFormatException e) {
				// titleFont remains null
			}
			if (titleFont == null) {
				// Size 1 is only a starting point; scaleFontToFit picks the size used for the
				// title bounds.
				titleFont = new Font(fontNames[0], Font.BOLD | Font.ITALIC, 1);
			}
			titleFont = Drawing.scaleFontToFit(titleFont,
					title, titleBounds.height,
					titleBounds.width, gbuf);
			gbuf.setFont(titleFont);

			final GlyphVector glyphVector = titleFont.createGlyphVector(
					gbuf.getFontRenderContext(), title);
			final Rectangle2D visualBounds = glyphVector.getVisualBounds();
			// Subtracting the glyph vector's visual origin puts the top-left corner of the title's
			// ink at the corner of the title bounds rather than at its baseline.
			gbuf.drawString(title, 
					(int) (titleBounds.x - visualBounds.getX() + 0.5),
					(int) (titleBounds.y - visualBounds.getY() + 0.5));

			// The frame is about one seventieth of the width, rounded: a width of 700 gives (700 +
			// 35) / 70 = 10 pixels.
			final int borderWidth = (width + 35) / 70;
			gbuf.fillRect(0, 0, width, borderWidth);
			gbuf.fillRect(0, 0, borderWidth, height);
			gbuf.fillRect(0, height - borderWidth, width, borderWidth);
			gbuf.fillRect(width - borderWidth, 0, borderWidth, height);
		}
		// The source image is dropped once it has been copied, so it is drawn only this once.
		image = null;

		gbuf.setColor(Color.BLACK);

		Font paragraphFont = new Font(fontNames[1], Font.PLAIN, 1);

		// Each line gets an equal share of the lines area; for example 90 pixels and 3 lines give
		// 30 pixels per line.
		final int height = linesBounds.height / lines.length;

		for (String line: lines) {
			final Font lineFont = Drawing.scaleFontToFit(
					paragraphFont, 
					line, height, linesBounds.width, gbuf);
			// give up when a line would need a smaller font
			if (lineFont.getSize2D() < paragraphFont.getSize2D()) {
				return;
			}
		}
		FontMetrics fontMetrics = gbuf.getFontMetrics();
		// Lines are drawn bottom up: the last line's baseline sits one descent above the bottom of
		// the area, and each earlier line moves up by one font height.
		int y = linesBounds.y + linesBounds.height - fontMetrics.getDescent();
		for (int i = lines.length - 1; i >= 0; --i) {
			gbuf.drawString(lines[i], linesBounds.x, y);
			y -= fontMetrics.getHeight();
		}

		Font footerFont = paragraphFont;
		footerFont = Drawing.scaleFontToFit(footerFont,
				footer, footerBounds.height,
				footerBounds.width, gbuf);
		gbuf.setFont(footerFont);

		// Subtracting the measured footer width from the right edge right-aligns the footer; its
		// baseline sits one descent above the bottom of the footer bounds.
		gbuf.drawString(footer,
				footerBounds.x + footerBounds.width -
					ComponentUtil.measureWidth(footer,
							gbuf.getFontMetrics(), gbuf),
				footerBounds.y + footerBounds.height - gbuf.getFontMetrics().getDescent());
		gbuf.dispose();
	}
	
	/**
	 * Two font family names unpacked at class load: index 0 for the fallback title font, index 1
	 * for the lines and the footer.
	 */
	private static final String[] fontNames;

	static {
		// The packed text holds a first segment of nine chars, and each later segment is preceded
		// by one char giving its length; every segment is decoded with key 76.
		String[] names = new String[2];
		int index = 0;
		String packed = "";
		int length = packed.length();
		char segmentLength = '\t';
		int offset = -1;
		while (true) {
			offset++;
			names[index++] = decodeString(76, decodeChars(packed.substring(offset, offset + segmentLength)));
			if ((offset += segmentLength) >= length) {
				break;
			}
			segmentLength = packed.charAt(offset);
		}
		fontNames = names;
	}

	/**
	 * Turns the string into a char array; for a one-character input it also XORs that character
	 * with a fixed constant.
	 */
	private static char[] decodeChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x72;
		}
		return chars;
	}

	/**
	 * Same scheme as the other decoders, but with its own seven constants cycled by index modulo
	 * seven; it changes the array in place and interns the result.
	 */
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, length = chars.length; i < length; i++) {
			switch (i % 7) {
			case 0:
				chars[i] ^= (char) (key ^ 0x24);
				break;
			case 1:
				chars[i] ^= (char) (key ^ 0x57);
				break;
			case 2:
				chars[i] ^= (char) (key ^ 0x25);
				break;
			case 3:
				chars[i] ^= (char) (key ^ 0x11);
				break;
			case 4:
				chars[i] ^= (char) (key ^ 0x1C);
				break;
			case 5:
				chars[i] ^= (char) (key ^ 0x43);
				break;
			default:
				chars[i] ^= (char) (key ^ 0x72);
				break;
			}
		}
		return new String(chars).intern();
	}
}
