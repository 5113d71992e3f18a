package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;

public class ClickHandler extends TooltipTree {
  private NodeWrapper<ValueNode3> rootNodeSource;
  private ItemCollection<ValueNode3> currentNode;
  private DefaultTreeModel treeModel;
  EventSource debugger;
  private final boolean showScope;
  private Scope scope;
  private final boolean scopeAware;
  private boolean updating;

  private final transient ValuePairListener expandHandler = (parent, child) ->
          SwingUtilities.invokeLater(() -> {
            updating = true;
            parent.synchronizeWith(child, new TreeNodeSyncListener<>(treeModel, this, null, null));
            expandPath(new TreePath(treeModel.getPathToRoot((TreeNode) parent)));
            currentNode = rootNodeSource.copy();
            updating = false;
          });

  private final transient ValuePairListener expandAndEditHandler = (parent, child) ->
          SwingUtilities.invokeLater(() -> {
            updating = true;
            parent.synchronizeWith(child, new TreeNodeSyncListener<>(treeModel, this, null, null));
            final TreePath treePath = new TreePath(treeModel.getPathToRoot((TreeNode) parent));
            expandPath(treePath);
            currentNode = rootNodeSource.copy();
            updating = false;
            startEditingAtPath(treePath);
          });

  private final transient ValuePairListener collapseHandler = (parent, child) ->
          SwingUtilities.invokeLater(() -> {
            updating = true;
            parent.replaceWith(child, new TreeNodeSyncListener<>(treeModel, this, null, null));
            currentNode = rootNodeSource.copy();
            updating = false;
          });

  private StateListener6 editorListener;
  private static MenuFactory popupProvider;
  private static final String[] labels;
  private static final TreeCellRenderer renderer;

  public ClickHandler(final boolean rootVisible, final boolean showScope, final boolean scopeAware, final String title) {
    super(title);
    this.showScope = showScope;
    this.scopeAware = scopeAware;
    this.setRowHeight(0);
    this.setEditable(false);
    this.setCellRenderer(renderer);
    this.setScrollsOnExpand(false);
    this.getSelectionModel().setSelectionMode(1);
    this.setRootVisible(rootVisible);
    this.setShowsRootHandles(true);
    this.setModel(new DefaultTreeModel(null));
    this.addTreeWillExpandListener(new ValueTreeExpandListener(this));
    ComponentUtil.addPopupTrigger(this, (component, x, y, atMouse) -> this.showContextMenu(x, y, atMouse));
    final DragItemFinder itemFinder = point -> {
      if (this.debugger == null) {
        return null;
      }
      final TreePath pathForLocation = this.getPathForLocation(point.x, point.y);
      if (pathForLocation == null) {
        return null;
      }
      final ValueNode3 valueNode = ((NodeWrapper<ValueNode3>) pathForLocation.getLastPathComponent())
              .getUserObject();
      if (valueNode == null) {
        return null;
      }
      if (!valueNode.getFlags().contains(Modifier.VALUE_VIEW)) {
        return null;
      }
      final boolean contains = valueNode.getFlags().contains(Modifier.NAMED);
      final String s = pathToKey(pathForLocation);
      return new PayloadSource(this.debugger, this.debugger.getNodeValue(valueNode), this.debugger.typeOf(valueNode), s, contains ? s : null, this.scope);
    };
    new DropHandler3(this, itemFinder);
    this.setSelectionModel(new ObjectTreeSelectionModel(this));
    this.addMouseListener(new TreeClickListener(this));
  }

  public static void showPopup(final ClickHandler tree, final EventSource eventSource, final Component component,
                               final int x, final int y) {
    if (!(eventSource instanceof TreeSource)) {
      return;
    }
    TreePath selectionPath = null;
    ValueNode3 userObject = null;
    if (tree != null) {
      selectionPath = tree.getSelectionPath();
      if (selectionPath != null) {
        userObject = ClickHandler.asNode((ItemCollection<?>)selectionPath.getLastPathComponent()).getUserObject();
      }
    }
    if (ClickHandler.popupProvider != null) {
      final JPopupMenu popupMenu = ClickHandler.popupProvider.createPopupMenu(eventSource, tree, selectionPath,
              userObject, true, null, component);
      if (popupMenu != null) {
        popupMenu.show(component, x, y);
      }
    }
  }

  public static ItemCollection<ValueNode3> asNode(final ItemCollection node) {
    return node;
  }

  public static String pathToKey(final TreePath treePath) {
    final Object[] path = treePath.getPath();
    String formatChild = null;
    for (int i = 0; i < path.length; ++i) {
      final ValueNode3 userObject = ((ItemCollection<ValueNode3>)path[i]).getUserObject();
      final ValueNode3 userObject2 = (i < path.length - 1) ? ((ItemCollection<ValueNode3>)path[i + 1]).getUserObject() : null;
      formatChild = userObject.formatChild(formatChild, userObject2);
    }
    return formatChild;
  }

  public static void setPopupProvider(final MenuFactory popupProvider) {
    ClickHandler.popupProvider = popupProvider;
  }

  public void requestEdit(final TreePath treePath) {
    final ItemCollection<?> itemCollection = (ItemCollection<?>)treePath.getLastPathComponent();
    if (itemCollection.isSelectable()) {
      this.startEditingAtPath(treePath);
      return;
    }
    if (this.updating || this.debugger == null) {
      return;
    }
    itemCollection.setSelectable(true);
    this.debugger.requestValues(asNode(itemCollection), (ItemCollection<ValueNode3>)((ItemCollection<?>)asNode(itemCollection)).copy(),
            this.expandAndEditHandler, true, false);
  }

  public void setDebugger(final EventSource debugger) {
    if (this.debugger != null && this.scopeAware) {
      this.debugger.removeBreakpointListener(this.editorListener);
    }
    this.debugger = debugger;
    if (this.debugger != null) {
      this.setEditable(true);
      if (this.scopeAware) {
        if (this.editorListener == null) {
          this.createEditorListener();
        }
        this.debugger.addBreakpointListener(this.editorListener);
      }
      this.setCellEditor(new UpdatingTreeCellEditor(this, this.debugger, this.collapseHandler));
    } else {
      this.setEditable(false);
      this.setCellEditor(null);
    }
  }

  public void setRootNodeSource(final NodeWrapper<ValueNode3> rootNodeSource) {
    this.rootNodeSource = rootNodeSource;
    this.currentNode = this.rootNodeSource.copy();
    if (this.treeModel == null) {
      this.treeModel = new ObjectTreeModel(this, this.rootNodeSource);
      this.setModel(this.treeModel);
    } else {
      this.treeModel.setRoot((TreeNode)this.rootNodeSource);
    }
  }

  public void setScope(final Scope scope) {
    this.scope = scope;
  }

  public Scope getScope() {
    return this.scope;
  }

  public void requestValueLoad(final TreePath treePath) {
    if (this.debugger == null) {
      return;
    }
    final ItemCollection<ValueNode3> node = asNode((ItemCollection<?>)treePath.getLastPathComponent());
    this.debugger.requestValues(node, node.copy(), this.collapseHandler, true, false);
  }

  public void loadRoot() {
    if (this.debugger == null) {
      return;
    }
    final ItemCollection<ValueNode3> node = asNode((ItemCollection<?>)this.treeModel.getRoot());
    this.debugger.requestValues(node, node.copy(), this.collapseHandler, false, true);
  }

  private void createEditorListener() {
    this.editorListener = new SelectionRelay(this);
  }

  private void showContextMenu(final int x, final int y, final boolean atMouse) {
    final TreePath treePath = atMouse ? this.getPathForLocation(x, y) : this.getSelectionPath();
    if (treePath == null || this.debugger == null) {
      return;
    }
    if (!this.isPathSelected(treePath)) {
      SwingUtilities.invokeLater(() -> this.setSelectionPath(treePath));
    }
    final ValueNode3 userObject = ((ItemCollection<ValueNode3>)treePath.getLastPathComponent()).getUserObject();
    if (ClickHandler.popupProvider != null) {
      final JPopupMenu popupMenu = ClickHandler.popupProvider.createPopupMenu(this.debugger, this, treePath, userObject,
              false, this.scope, this);
      if (popupMenu != null) {
        int menuX = x;
        int menuY = y;
        if (!atMouse) {
          final Rectangle pathBounds = this.getPathBounds(treePath);
          if (pathBounds != null) {
            final Rectangle intersection = pathBounds.intersection(this.getVisibleRect());
            menuX = intersection.x;
            menuY = intersection.y;
          }
        }
        popupMenu.show((Component)this, menuX, menuY);
      }
    }
  }

  void handleCollapse(final TreeExpansionEvent treeExpansionEvent) {
    if (this.updating) {
      return;
    }
    ((ItemCollection)treeExpansionEvent.getPath().getLastPathComponent()).setSelectable(false);
    this.currentNode = this.rootNodeSource.copy();
  }

  void privateExpand(final TreeExpansionEvent treeExpansionEvent) throws ExpandVetoException {
    if (this.updating) {
      return;
    }
    if (this.debugger == null) {
      return;
    }
    final ItemCollection<ValueNode3> node = asNode((ItemCollection<?>)treeExpansionEvent.getPath().getLastPathComponent());
    ((ItemCollection)node).setSelectable(true);
    this.debugger.requestValues(node, node.copy(), this.expandHandler, true, false);
    throw new ExpandVetoException(treeExpansionEvent);
  }

  public void refresh(final DebugContext debugContext) {
    final EventSource debugger = this.debugger;
    if (debugger != null && this.currentNode != null) {
      final Scope contextScope = this.showScope ? debugContext.getContextScope() : null;
      final boolean scopeChanged = !Objects.equals(contextScope, this.scope);
      final ItemCollection snapshot = ((ItemCollection)this.currentNode).copy();
      debugger.updateValues(debugContext, snapshot, false);
      SwingUtilities.invokeLater(() -> {
        if (debugger != this.debugger) {
          return;
        }
        else {
          final TreePath editingPath = this.getEditingPath();
          if (scopeChanged) {
            this.clearSelection();
          }
          this.updating = true;
          final TreeNodeSyncListener syncListener = new TreeNodeSyncListener<>(this.treeModel, this, null,
                  null);
          this.rootNodeSource.replaceWith(snapshot, syncListener);
          this.currentNode = (ItemCollection<ValueNode3>)snapshot;
          this.updating = false;
          this.scope = contextScope;
          if (editingPath != null) {
            this.startEditingAtPath(editingPath);
          }
          return;
        }
      });
    }
  }

  @Override
  public String getToolTipText(final MouseEvent mouseEvent) {
    final int y = mouseEvent.getPoint().y;
    final TreePath pathForLocation = this.getPathForLocation(mouseEvent.getPoint().x, y);
    if (pathForLocation != null) {
      final ValueNode3 userObject = ClickHandler.asNode((ItemCollection<?>)pathForLocation.getLastPathComponent()).getUserObject();
      if (userObject instanceof final EmptyValueNode arrayVariable) {
        final int pathCount = pathForLocation.getPathCount();
        if (pathCount >= 2) {
          final ItemCollection<ValueNode3> parentNode = asNode((ItemCollection)pathForLocation.getPathComponent(pathCount - 2));
          final Rectangle rowBounds = this.getRowBounds(this.getRowForPath(pathForLocation));
          final int column = (mouseEvent.getX() - rowBounds.x) / rowBounds.height;
          final String s = ((column == 0 && !arrayVariable.flagA()) || (column == 1 && !arrayVariable.flagB())) ? ClickHandler.labels[1] : "";
          final String s2 = (column == 0) ? ClickHandler.labels[0] : ClickHandler.labels[3];
          final int index = parentNode.getUserObject().getIndex();
          return s + s2 + ClickHandler.labels[2] + index + "";
        }
      }
    }
    return super.getToolTipText(mouseEvent);
  }

  private static char[] decodeChars(final String s) {
    final char[] charArray = s.toCharArray();
    if (charArray.length < 2) {
      final int n = 0;
      charArray[n] ^= '\u0002';
    }
    return charArray;
  }

  private static String decodeString(int seed, final char[] array) {
    for (int i = 0, length = array.length; i < length; ++i) {
      final char c = array[i];
      int n = 0;
      switch (i % 7) {
        case 0: {
          n = 83;
          break;
        }
        case 1: {
          n = 99;
          break;
        }
        case 2: {
          n = 87;
          break;
        }
        case 3: {
          n = 96;
          break;
        }
        case 4: {
          n = 5;
          break;
        }
        case 5: {
          n = 73;
          break;
        }
        default: {
          n = 2;
          break;
        }
      }
      array[i] = (char) (c ^ (seed ^ n));
    }
    return new String(array).intern();
  }

  static {
    int len = 0;
    final String[] decoded = new String[4];
    String internedText = "".intern();
    int textLength = internedText.length();
    int n = -1;
    char c = '\u0006';
    // The encoded text holds two segments, each decoded with its own seed.
    outer:
    while (true) {
      int seed = 111;
      String part = internedText.substring(++n, n + c);
      int stage = -1;
      while (true) {
        final String s = decodeString(seed, decodeChars(part));
        switch (stage) {
          case 0: {
            decoded[len++] = s;
            n += c;
            if (n < textLength) {
              c = internedText.charAt(n);
              break;
            }
            break outer;
          }
          default: {
            decoded[len++] = s;
            n += c;
            if (n < textLength) {
              c = internedText.charAt(n);
              continue outer;
            }
            internedText = "".intern();
            textLength = internedText.length();
            c = ',';
            n = -1;
            break;
          }
        }
        seed = 97;
        part = internedText.substring(++n, n + c);
        stage = 0;
      }
    }
    labels = decoded;
    renderer = new VariableTreeCellRenderer();
  }

}
