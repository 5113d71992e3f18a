package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.GIconData;
import solsavo.ScalableIcon;

/**
 * Square icon with an optional letter, a glyph image and a border, built from
 * an ImageKind or from GIconData.
 */
public class ImageRenderer extends ScalableIcon
{
    /** Renderers by context id, then by kind. */
    private static final Map<String, Map<ImageKind, ImageRenderer>> enumCache = new HashMap<String, Map<ImageKind, ImageRenderer>>();

    /** Renderers by context id, then by data key. */
    private static final Map<String, Map<String, ImageRenderer>> dataCache = new HashMap<String, Map<String, ImageRenderer>>();
    private static Font baseFont;
    static final Color borderColor = Color.BLACK;
    static final Color outlinedBorderColor = new Color(0xC0, 0xC0, 0xC0);
    private ImageKind type;
    private GIconData data;
    private static final String[] strings;

    static
    {
        // Unpack the encoded string table
        String[] decoded = new String[8];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000b';
        int pos = -1;
        outer: while (true)
        {
            int key = 28;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true)
            {
                String value = decodeString(key, toXorChars(chunk));
                switch (phase)
                {
                    case 0:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0017';
                        pos = -1;
                        break;
                }
                key = 60;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
        strings = decoded;
    }

    public ImageRenderer(ImageKind type)
    {
        super(16, 16);
        this.type = type;
    }

    public ImageRenderer(GIconData data)
    {
        super(16, 16);
        this.data = data;
    }

    /**
     * Returns the cached renderer for the data's key in the given context,
     * creating it if needed.
     */
    public static ImageRenderer forData(GIconData data, String contextId)
    {
        Map<String, ImageRenderer> contextCache = dataCache.computeIfAbsent(contextId, c -> new HashMap<>());
        ImageRenderer result = contextCache.get(data.getKey());
        if (result != null)
        {
            return result;
        }
        result = new ImageRenderer(data);
        contextCache.put(data.getKey(), result);
        return result;
    }

    /**
     * Returns the cached renderer for the kind in the given context, creating
     * it if needed.
     */
    public static ImageRenderer forType(ImageKind type, String contextId)
    {
        Map<ImageKind, ImageRenderer> typeCache = enumCache.get(contextId);
        if (typeCache == null)
        {
            typeCache = new EnumMap<ImageKind, ImageRenderer>(ImageKind.class);
            enumCache.put(contextId, typeCache);
        }
        ImageRenderer ir = typeCache.get(type);
        if (ir != null)
        {
            return ir;
        }
        ir = new ImageRenderer(type);
        typeCache.put(type, ir);
        return ir;
    }

    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() ->
        {
            File dir = JarLocator.getCodeDirectory(ImageRenderer.class);
            ProjectDirs.setRootDir(new File(dir, strings[6]));
            File classes = ProjectDirs.getClassesDir();
            if (classes != null)
            {
                GlyphImages.setFontUri(new File(classes, strings[0])
                        .toURI());
            }
            JFrame frame = new BaseFrame(null, ImageKind.G, null);
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.setSize(200, 200);
            PreviewPanel pnl = new PreviewPanel();
            frame.getContentPane().add(pnl);
            frame.setVisible(true);
        });
    }

    private static Font loadFont()
    {
        if (baseFont != null)
        {
            return baseFont;
        }
        try
        {
            File classes = ProjectDirs.getClassesDir();
            if (classes != null)
            {
                baseFont = Font.createFont(Font.TRUETYPE_FONT,
                        new File(classes, strings[1]));
            }
        } catch (IOException | FontFormatException e)
        {
            // ignored
        }
        if (baseFont == null)
        {
            baseFont = new Font(strings[7], Font.BOLD,
                    1);
        }
        return baseFont;
    }

    @Override
    public void paintImage(Graphics2D g, final int width, final int height)
    {
        int minDim = Math.min(width, height);
        String letter;
        if (type != null)
        {
            letter = type.label;
        }
        else
        {
            letter = data.getText();
            if (letter == null)
            {
                letter = "";
            }
        }
        boolean drawLetter = !letter.isEmpty();
        int letterSize = drawLetter ? (minDim + 2) / 4 : 0;
        int borderThickness = (minDim + 6) / 12;
        int letterBorder = (minDim + 12) / 24;
        int underlyingSize = minDim - letterSize - (borderThickness * 2) - letterBorder * (drawLetter ? 3 : 2);
        g.setColor(new Color(0, 0, 0, 0));
        g.fillRect(0, 0, width, height);
        int sx = (width - minDim + 1) / 2;
        int sy = (height - minDim + 1) / 2;
        final GraphicsConfiguration cfg = g
                .getDeviceConfiguration();
        ColorScheme theme = ColorScheme.getInstance();
        boolean useSystemTextColor = type == ImageKind.G_IJ && theme.getSystemTextColor() != null;
        if (drawLetter == true && cfg != null)
        {
            // Draw background and letter into an offscreen image first
            Image img = cfg.createCompatibleImage(minDim, minDim);
            Graphics2D subg = (Graphics2D) img.getGraphics();
            ComponentUtil.applyRenderHints(subg, true);
            if (type != null)
            {
                if (type.background != null)
                {
                    subg.setColor(theme.deriveDarkerColor(type.background));
                }
                else
                {
                    if (type.gradientFractions == null || type.gradientColors == null)
                    {
                        throw new InternalError(strings[4]);
                    }
                    subg.setPaint(new LinearGradientPaint(
                            (float) minDim / 5, (float) minDim / 5, width - minDim / 5.0F,
                            height - minDim / 5.0F, type.gradientFractions,
                            theme.deriveColors(type.gradientColors)));
                }
            }
            else
            {
                Paint paint = data.getBackgroundPaint(sx, sy, minDim);
                if (paint == null)
                {
                    subg.setColor(ColorScheme.getInstance().getColor(Colors.WHITE));
                }
                else
                {
                    subg.setPaint(paint);
                }
            }
            subg.fillRect(0, 0, minDim, minDim);
            Font font = Drawing.scaleFontToFit(loadFont(), letter,
                    letterSize, minDim - (borderThickness * 2) - (letterBorder * 2), subg);
            subg.setFont(font);
            GlyphVector v = font.createGlyphVector(subg.getFontRenderContext(),
                    letter);
            Rectangle2D bounds = v.getVisualBounds();
            subg.setColor(Color.BLACK);
            subg.drawString(letter, (int) ((minDim / 2.0D) - bounds.getCenterX() + 0.5),
                    minDim - borderThickness - letterBorder - letterSize + (int) ((letterSize / 2.0D) - bounds
                            .getCenterY() + 0.5));
            subg.dispose();
            g.drawImage(img, sx, sy, null);
        }
        else if (!useSystemTextColor)
        {
            if (type != null)
            {
                if (type.background != null)
                {
                    g.setColor(theme.deriveDarkerColor(type.background));
                }
                else
                {
                    if (type.gradientFractions == null || type.gradientColors == null)
                    {
                        throw new InternalError(strings[2]);
                    }
                    g.setPaint(new LinearGradientPaint(
                            (float) minDim / 5, (float) minDim / 5, width - minDim / 5.0F,
                            height - minDim / 5.0F, type.gradientFractions,
                            theme.deriveColors(type.gradientColors)));
                }
            }
            else
            {
                Paint paint = data.getBackgroundPaint(sx, sy, minDim);
                if (paint == null)
                {
                    g.setColor(ColorScheme.getInstance()
                            .getColor(Colors.WHITE));
                }
                else
                {
                    g.setPaint(paint);
                }
            }
            g.fillRect(sx, sy, minDim, minDim);
            if (drawLetter)
            {
                Font font = Drawing.scaleFontToFit(
                        new Font(strings[5], Font.BOLD, 1), letter,
                        letterSize, minDim - (borderThickness * 2) - (letterBorder * 2), g);
                g.setFont(font);
                GlyphVector v = font.createGlyphVector(g.getFontRenderContext(),
                        letter);
                Rectangle2D bounds = v.getVisualBounds();
                g.setColor(Color.BLACK);
                g.drawString(letter, sx + (int) ((minDim / 2.0D) - bounds.getCenterX() + 0.5),
                        sy + minDim - borderThickness - letterBorder - letterSize + (int) ((letterSize / 2.0D) - bounds
                                .getCenterY() + 0.5));
            }
        }
        Color color;
        if (useSystemTextColor)
        {
            color = theme.getSystemTextColor();
        }
        else
        {
            color = Color.BLACK;
        }
        Rectangle2D.Double sdim = new Rectangle2D.Double();
        Rectangle2D.Double gdim = new Rectangle2D.Double();
        final Image image = cfg == null ? null
                : GlyphImages.getOrRenderImage(cfg, underlyingSize, sdim, gdim, color);
        int dx = (int) ((minDim / 2.0F) - sdim.getCenterX() + 0.5F);
        if (dx + gdim.getMaxX() > minDim - borderThickness)
        {
            dx = minDim - borderThickness - (int) gdim.getMaxX();
        }
        int dy;
        if (drawLetter)
        {
            dy = borderThickness + letterBorder - 1;
        }
        else
        {
            dy = (int) ((minDim / 2.0) - sdim.getCenterY() + 0.5);
            if (dy + gdim.getMaxY() > minDim - borderThickness)
            {
                dy = minDim - borderThickness - (int) gdim.getMaxY();
            }
        }
        if (cfg != null)
        {
            g.drawImage(image, sx + dx, sy + dy,
                    null);
        }
        else
        {
            // No device configuration: draw the glyph text with a shadow
            Font font = Drawing.scaleFontToFit(
                    new Font(strings[3], Font.BOLD | Font.ITALIC,
                            1),
                    "", underlyingSize * .85,
                    minDim - (borderThickness * 2) - (letterBorder * 2),
                    g);
            g.setFont(font);
            GlyphVector v = font.createGlyphVector(g.getFontRenderContext(), "");
            Rectangle2D bounds = v.getVisualBounds();
            g.setColor(new Color(140, 140, 140));
            double deltaDist = GlyphImages.getBorderRatio() * underlyingSize;
            double y0 = sy + bounds.getHeight() / 2d - deltaDist / 2
                    + (drawLetter ? borderThickness + letterBorder - 1 + underlyingSize / 2d : minDim / 2d);
            g.drawString("", sx + (int) ((minDim / 2.0d) - bounds.getCenterX() + deltaDist / 2 + 0.5),
                    (int) (y0 + +deltaDist + 0.5));
            g.setColor(Color.BLACK);
            g.drawString("", sx + (int) ((minDim / 2.0d) - bounds.getCenterX() - deltaDist / 2 + 0.5),
                    (int) (y0 + 0d + 0.5));
        }
        if (type != null)
        {
            g.setColor(useSystemTextColor ? theme.getSystemTextColor() : borderThickness >= 3 ? Color.BLACK : type.borderColor);
        }
        else
        {
            Paint p = borderThickness >= 3 ? null : data.getBorderPaint(sx, sy, minDim);
            g.setPaint(p == null ? borderColor : p);
        }
        g.fillRect(sx, sy, minDim, borderThickness);
        g.fillRect(sx, sy, borderThickness, minDim);
        g.fillRect(sx, sy + minDim - borderThickness, minDim, borderThickness);
        g.fillRect(sx + minDim - borderThickness, sy, borderThickness, minDim);
        if (borderThickness >= 3 && !useSystemTextColor)
        {
            // Outline
            int outlineSize = (borderThickness + 1) / 4;
            int innerBorderThickness = borderThickness - outlineSize * 2;
            int x = sx + outlineSize;
            int y = sy + outlineSize;
            int size = minDim - outlineSize * 2;
            if (type != null)
            {
                g.setColor(type.outlineColor);
            }
            else
            {
                Paint p = data.getOutlinedBorderPaint(sx, sy, minDim);
                g.setPaint(p == null ? outlinedBorderColor : p);
            }
            g.fillRect(x, y, size, innerBorderThickness);
            g.fillRect(x, y, innerBorderThickness, size);
            g.fillRect(x, y + size - innerBorderThickness, size, innerBorderThickness);
            g.fillRect(x + size - innerBorderThickness, y, innerBorderThickness, size);
        }
    }

    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] = (char) (chars[0] ^ 7);
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars)
    {
        int i, bs = 0;
        for (i = 0; i < chars.length; i++)
        {
            bs = ((chars[i]) ^ (key ^ (i % 7 == 0 ? 56
                    : (i % 7 == 1 ? 81 : (i % 7 == 2 ? 52
                            : (i % 7 == 3 ? 75 : (i % 7 == 4 ? 50
                                    : (i % 7 == 5 ? 99 : 7))))))));
            chars[i] = (char) bs;
        }
        return new String(chars).intern();
    }
}
