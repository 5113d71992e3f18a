package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;

import javax.swing.JLabel;
import javax.swing.JPanel;

class ColorPreviewPanel extends JPanel
{
    ColorPreviewPanel(final JLabel sizeLabel0, final ColorSwatchButton bgColorChooser,
            final ColorSwatchButton textColorChooser, final ColorSwatchButton shadowColorChooser)
    {
        sizeLabel = sizeLabel0;
        bgColorSetter = bgColorChooser;
        textColorSetter = textColorChooser;
        shadowColorSetter = shadowColorChooser;
    }

    @Override
    public void paintComponent(final Graphics g) {
        final Graphics2D g2d = (Graphics2D) g;
        final GraphicsConfiguration gc = g2d.getDeviceConfiguration();
        final int w = getWidth();
        final int h = getHeight();
        sizeLabel.setText(strings[0] + w + strings[1] + h);
        g2d.setColor(new Color(bgColorSetter.getColor()));
        g2d.fillRect(1, 1, w, h);
        ImageHolder.image = GlyphImages.renderTextImage(gc, w, h, new Color(textColorSetter.getColor()),
                new Color(shadowColorSetter.getColor()), null, null);
        g2d.drawImage(ImageHolder.image, 0, 0, null);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(1000, 300);
    }

    final JLabel sizeLabel;

    final ColorSwatchButton bgColorSetter;

    final ColorSwatchButton textColorSetter;

    final ColorSwatchButton shadowColorSetter;

    private static final String[] strings;

    // Decode the string table
    static {
        final String[] strings0 = new String[2];
        int count = 0;
        final String encoded = "";
        final int length = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        while (true)
        {
            pos ++;
            final String decoded = decodeString(123, toCharBuffer(encoded.substring(pos, pos + chunkLength)));
            strings0[count++] = decoded;
            if ((pos += chunkLength) >= length)
            {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        strings = strings0;
    }

    private static char[] toCharBuffer(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    private static String decodeString(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 110;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
