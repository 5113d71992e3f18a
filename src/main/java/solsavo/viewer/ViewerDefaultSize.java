package solsavo.viewer;

import java.awt.Dimension;

/**
 * This interface is implemented by viewer panels. It supplies the size the
 * viewer should have when it is displayed.
 */
public interface ViewerDefaultSize
{
    Dimension getViewerSize();
}
