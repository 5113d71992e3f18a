package solsavo;

import javax.swing.Icon;

/**
 * indicates a resizeable {@link Icon}
 */
public interface ResizableIcon extends Icon {
    /**
     * resize this instance to the height and width provided.
     *
     * @see AutosizedIcon#setup(int, int)
     */
    void setup(int width, int height);
}
