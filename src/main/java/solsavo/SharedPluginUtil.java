package solsavo;

import java.awt.GraphicsConfiguration;
import java.awt.geom.Point2D;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import unnamed.FileNames;
import unnamed.FontScaler;
import unnamed.TooltipTree;

/**
 * Static utility methods available to plugins.
 */
public class SharedPluginUtil
{
    /**
     * Creates a tree for the given model.
     * @param treeModel the tree model
     * @param summary the summary
     * @return the tree
     */
    public static JTree createTree(TreeModel treeModel, String summary)
    {
        JTree tree = new TooltipTree(treeModel, summary);
        // A row height of 0 lets each row take its height from the renderer
        tree.setRowHeight(0);
        return tree;
    }

    /**
     * Gets the pixel scale factors for a screen.
     * @param gc the screen to check
     * @return a point with the x/y scale factors
     */
    public static Point2D.Double getPixelScale(GraphicsConfiguration gc)
    {
        FontScaler scaler = new FontScaler(gc);
        return new Point2D.Double(scaler.getScaleX(), scaler.getScaleY());
    }

    /**
     * Delegate of {@link FileNames#endsWithIgnoreCase(String, String)}.
     * @param fileName original file name
     * @param extension the extension to check
     * @return {@code true} if the file name ends with the extension (ignores case)
     */
    public static boolean endsWithIgnoreCase(String fileName, String extension)
    {
        return FileNames.endsWithIgnoreCase(fileName, extension);
    }

    /**
     * Delegate of {@link FileNames#startsWithIgnoreCase(String, String)}.
     * @param fileName the original file name
     * @param prefix the prefix to check
     * @return {@code true} if the file name starts with the prefix (ignores case)
     */
    public static boolean startsWithIgnoreCase(String fileName, String prefix)
    {
        return FileNames.startsWithIgnoreCase(fileName, prefix);
    }
}
