package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class FileTree extends TooltipTree {
    final MainWindow mainWindow;
    private static final String[] strings;

    FileTree(MainWindow mainWindow, TreeNode treeNode, String s) {
        super(treeNode, s);
        this.mainWindow = mainWindow;
    }

    @Override
    public String convertValueToText(Object object, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (!(object instanceof DefaultMutableTreeNode)) {
            return super.convertValueToText(object, selected, expanded, leaf, row, hasFocus);
        }
        DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) object;
        Object userObject = defaultMutableTreeNode.getUserObject();
        if (!(userObject instanceof RelativeFile)) {
            return super.convertValueToText(object, selected, expanded, leaf, row, hasFocus);
        }
        RelativeFile relativeFile = (RelativeFile) userObject;
        String parentPath = relativeFile.getParentPath();
        if (parentPath.isEmpty()) {
            return relativeFile.getBaseName();
        }
        String fileSeparator = relativeFile.getBaseName();
        fileSeparator = fileSeparator + strings[0];
        fileSeparator = fileSeparator + parentPath;
        return fileSeparator;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int y = event.getPoint().y;
        TreePath treePath = getClosestPathForLocation(event.getPoint().x, y);
        if (treePath == null) {
            return null;
        }
        int rowForPath = getRowForPath(treePath);
        if (rowForPath < 0) {
            return null;
        }
        Rectangle rowBounds = getRowBounds(rowForPath);
        if (y >= rowBounds.y && y <= rowBounds.y + rowBounds.height) {
            JTree.DynamicUtilTreeNode treeNode = (JTree.DynamicUtilTreeNode) treePath.getLastPathComponent();
            Object userObject = treeNode.getUserObject();
            if (userObject instanceof FileCategory) {
                FileCategory fileCategory = (FileCategory) userObject;
                if ((fileCategory == FileCategory.SOURCE_FILES || fileCategory == FileCategory.TEST_FILES) && treePath.getPathCount() > 1) {
                    treeNode = (JTree.DynamicUtilTreeNode) treePath.getPathComponent(1);
                    userObject = treeNode.getUserObject();
                    if (userObject instanceof ContentMatcher) {
                        ContentMatcher contentMatcher = (ContentMatcher) userObject;
                        File file = contentMatcher.getFolder(fileCategory == FileCategory.SOURCE_FILES ? ContentMatcher.DIR_SRC : ContentMatcher.DIR_TEST);
                        if (file != null) {
                            String fileSeparator = fileCategory.getDisplayName();
                            fileSeparator = fileSeparator + strings[1];
                            fileSeparator = fileSeparator + file.getAbsolutePath();
                            return fileSeparator;
                        }
                    }
                }
            }
            return super.getToolTipText(event);
        }
        return null;
    }

    private static String decodeString(int xorKey, char[] buffer) {
        for (int i = 0, len = buffer.length; len > i; i++) {
            buffer[i] ^= xorKey ^ switch (i % 7) {
                case 0 -> 72;
                case 1 -> 91;
                case 2 -> 18;
                case 3 -> 12;
                case 4 -> 35;
                case 5 -> 7;
                default -> 31;
            };
        }
        String value = new String(buffer);
        return value.intern();
    }

    private static char[] toCharArray(String strToConvert) {
        char[] buffer = strToConvert.toCharArray();
        if (buffer.length < 2)
            buffer[0] ^= 31;
        return buffer;
    }

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int position = -1;
        while (true) {
            position++;
            String value = decodeString(102, toCharArray(encoded.substring(position, position + chunkLength)));
            decoded[index++] = value;
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        strings = decoded;
    }
}
