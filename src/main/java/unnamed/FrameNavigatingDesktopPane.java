/*
 * A desktop pane that hides and disables added components whose class name equals a decoded tag.
 * It also changes frame cycling: for a NavigableFrame, the next frame is asked from
 * MainWindow.findFrame with the current frame's FrameSource. If none exists in the requested
 * direction, it walks the other way to the farthest frame, which wraps the cycle around. The
 * chosen frame gets setActive(false) before it is returned.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JInternalFrame;

class FrameNavigatingDesktopPane extends LabeledDesktopPane {

    final MainWindow mainWindow;

    /**
     * Decoded once when the class loads, using the same position-keyed XOR scheme as the other
     * helpers.
     */
    private static final String hiddenTag = xorDecode2(122, toXorChars3(""));

    FrameNavigatingDesktopPane(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public Component add(Component component) {
        var result = super.add(component);
        if (CompatUtils.classNameOf(component).equals(hiddenTag)) {
            // Matching components are still added to the pane but are neither shown nor enabled.
            component.setVisible(false);
            component.setEnabled(false);
        }
        return result;
    }

    @Override
    public JInternalFrame selectFrame(boolean forward) {
        var currentFrame = super.getSelectedFrame();
        // Frames that are not NavigableFrame keep JDesktopPane's own cycling.
        if ((currentFrame instanceof NavigableFrame) == false) {
            return super.selectFrame(forward);
        }
        FrameSource src = ((NavigableFrame) currentFrame).getFrameSource();
        var nextFrame = mainWindow.findFrame(src, forward);
        if (nextFrame != null) {
            ((NavigableFrame) nextFrame).setActive(false);
            return nextFrame;
        }

        var fallbackFrame = currentFrame;
        // Example: with frames A, B, C and forward from C finding nothing, the loop steps back C
        // to B to A and stops when findFrame returns null, so A is chosen.
        while (src != null) {
            // Walk in the opposite direction as far as frames are found.
            var fallbackFrame2 = mainWindow.findFrame(src, forward == false);
            src = fallbackFrame2 == null ? null : ((NavigableFrame) fallbackFrame2)
                    .getFrameSource();
            if (fallbackFrame2 != null) {
                fallbackFrame = fallbackFrame2;
            } // Otherwise src was null.
        }
        // When no frame exists in either direction, the current frame is returned without calling
        // setActive.
        if (fallbackFrame == currentFrame) {
            return fallbackFrame;
        }

        ((NavigableFrame) fallbackFrame).setActive(false);
        return fallbackFrame;
    }

    private static char[] toXorChars3(String s) {
        // Inputs shorter than two chars get their first char XORed once more before decoding.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x0f;
        }
        return chars;
    }

    private static String xorDecode2(int key, char[] chars) {
        for (int i = 0, j = chars.length; i < j; ++i) {
            chars[i] ^= key ^ switch (i % 7) {
            case 0 -> 0x62;
            case 1 -> 0x25;
            case 2 -> 0x56;
            case 3 -> 0x58;
            case 4 -> 0x1b;
            case 5 -> 0x70;
            default -> 0x0f;
            };
        }
        return new String(chars).intern();
    }
}
