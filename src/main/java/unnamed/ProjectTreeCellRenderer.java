package unnamed;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import solsavo.ResizableFlexWidthIcon;
import solsavo.Tool;

public class ProjectTreeCellRenderer extends BaseTreeCellRenderer {

  private final FileSource project;
  private boolean current;
  private static final String[] STRINGS;

  // Decodes the string table.
  static {
    final String[] decoded = new String[2];
    int count = 0;
    final String data = "";
    final int length = "".length();
    char partLength = '\u0004';
    int pos = -1;
    while (true) {
      pos++;
      decoded[count++] = decode(92, toChars(data.substring(pos, pos + partLength)));
      if ((pos += partLength) >= length) {
        break;
      }
      partLength = data.charAt(pos);
    }
    STRINGS = decoded;
  }

  public ProjectTreeCellRenderer(FileSource project2) {
    super();
    project = project2;
  }

  @Override
  public void paintComponent(final Graphics graphics) {
    super.paintComponent(graphics);
    if (current) {
      PaintUtils.paintMarker(graphics, this, true);
    }
  }

  @Override
  public List<Icon> getIcons(
      final JTree tree,
      final TreeNode parent,
      final Object value,
      final boolean leaf,
      final boolean expanded,
      final boolean leaf2) {
    final int imageHeight = getPreferredSize().height - 2;

    final List<Icon> icons = new ArrayList<Icon>();
    if (leaf) {
      current = (project != null) && value.equals(project.getValue());
      if (value instanceof RelativeFile) {
        final RelativeFile file = (RelativeFile) value;

        String filename = file.getBaseName();
        if ((project != null) && project.accepts(file)) {
          filename += STRINGS[1];
        }
        if (!file.getParentPath().isEmpty()) {
          final String parentPath = file.getParentPath();
          filename += STRINGS[0] + parentPath;
        }
        setText(filename);

        icons.add(FileItemFactory.createItem(file, imageHeight));
        addIcons(icons, tree, parent, file, imageHeight);
      } else if (value instanceof UmlDiagramNode) {
        setText(value.toString());
        icons.add(IconFactory2.forType(IconType.UML, imageHeight));
      }
    } else {
      current = false;
      if (value instanceof ContentMatcher) {
        final ContentMatcher project = (ContentMatcher) value;
        final boolean buildManager = (this.project != null) && project.equals(this.project.getSource());
        icons.add(IconFactory2.forType(buildManager ? IconType.ACTIVE_PROJECT : IconType.PROJECT, imageHeight));
      } else if (value instanceof FileCategory) {
        final FileCategory category = (FileCategory) value;
        setText(category.getLabel());
      }
    }
    return icons;
  }


  private static void addIcons(final Collection<? super Icon> target, final JTree tree,
      final TreeNode parent, final RelativeFile file, final int imageHeight) {
    if (parent == null) {
      return;
    }
    final DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
    final TreeNode[] treePath = model.getPathToRoot(parent);
    if (treePath.length < 3) {
      return;
    }
    final ContentMatcher environmentSelection = (ContentMatcher) ((JTree.DynamicUtilTreeNode) treePath[1]).getUserObject();
    for (final Tool category : MainWindow.getInstance().getToolManager().getTools()) {
      final ResizableFlexWidthIcon icon = environmentSelection.getToolIcon(category.getDataId(), file);
      if (icon != null) {
        target.add(icon);
        icon.setHeight(imageHeight);
      }
    }
  }

  private static char[] toChars(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x7b;
    }
    return chars;
  }

  private static String decode(final int key, final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int mask;
      switch (i % 7) {
        case 0:
          mask = 100;
          break;
        case 1:
          mask = 18;
          break;
        case 2:
          mask = 33;
          break;
        case 3:
          mask = 26;
          break;
        case 4:
          mask = 121;
          break;
        case 5:
          mask = 44;
          break;
        default:
          mask = 123;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
