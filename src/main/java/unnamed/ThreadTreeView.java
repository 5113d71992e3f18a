package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ThreadTreeView extends TooltipTree {
    private Map<ThreadSnapshot, ItemCollection<ThreadSnapshot>> nodeMap = new HashMap<>();
    private final NodeWrapper<ThreadSnapshot> rootNode = new NodeWrapper<>(null, null, true, true);
    private final DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
    private TreeSource context;
    private boolean selecting;
    boolean rebuilding;
    private final transient ChangeListener3 contextListener = event -> SwingUtilities.invokeLater(() -> onThreadEvent(event));
    private ThreadSortOrder sortMode = ThreadSortOrder.DEFAULT;
    private final ButtonGroup sortGroup = new ButtonGroup();
    private final Comparator<ThreadSnapshot> nodeComparator = (first, second) -> {
        if (first instanceof ThreadStatus != second instanceof ThreadStatus) {
            return first instanceof ThreadStatus ? 1 : -1;
        }
        if (first instanceof ThreadStatus && sortMode.byEndTime) {
            final int compare = Long.compare((first).getEndTime(), (second).getEndTime());
            if (compare != 0) {
                return compare;
            }
        }
        if (first instanceof ThreadStatus && sortMode.byRunState) {
            final boolean running = ((ThreadStatus) first).isRunning();
            if (running != ((ThreadStatus) second).isRunning()) {
                return running ? 1 : -1;
            }
        }
        if (sortMode.byName || sortMode.byEndTime) {
            final String name1 = first.getThreadName();
            final String name2 = second.getThreadName();
            if ((name1 == null) != (name2 == null)) {
                return name1 == null ? -1 : 1;
            }
            if (name1 != null) {
                final int cmp = FileNames.compareIgnoreCaseThenCase(name1, name2);
                if (cmp != 0) {
                    return cmp;
                }
            }
        }
        return Long.compare((first).getStartTime(), (second).getStartTime());
    };
    private static final String[] labels;

    public ThreadTreeView() {
        super(ThreadTreeView.labels[0]);
        this.setModel(this.treeModel);
        this.setRowHeight(0);
        this.setScrollsOnExpand(false);
        this.setCellRenderer(new ThreadTreeCellRenderer());
        this.getSelectionModel().setSelectionMode(1);
        this.setRootVisible(false);
        this.setShowsRootHandles(true);
        this.addTreeSelectionListener(event -> this.fireSelectionChanged());
        this.addTreeWillExpandListener(new ExpandListener(this));
        this.installPopupMenu();
    }

    public void setContext(final TreeSource context) {
        this.context = context;
        if (context != null) {
            context.addTaskListener(this.contextListener);
        } else {
            this.rebuilding = true;
            this.nodeMap = new HashMap<ThreadSnapshot, ItemCollection<ThreadSnapshot>>();
            final TreeNodeSyncListener syncListener = new TreeNodeSyncListener<ThreadSnapshot>(this.treeModel, this, null,
                    this.nodeMap);
            this.rootNode.synchronizeWith(null, syncListener);
            this.rebuilding = false;
        }
    }

    private void onThreadEvent(final EntryCollectionEvent event) {
        if (this.context == null) {
            return;
        }
        final Settings kind = event.getSettings();
        final Collection<? extends ThreadSnapshot> values = event.getValues();
        if (kind == Settings.STATE) {
            this.rootNode.accept(node -> {
                if ((node.getUserObject() instanceof ThreadStatus && values.contains(node.getUserObject()))) {
                    this.treeModel.nodeChanged((TreeNode) node);
                }
                return;
            });
            this.rebuildTree();
            return;
        }
        this.selecting = true;
        if (kind == Settings.SELECTION) {
            final ThreadSnapshot marker = event.getMarker();
            ThreadSnapshot userObject = null;
            final TreePath selectionPath = this.getSelectionPath();
            if (selectionPath != null) {
                userObject = ((ItemCollection<ThreadSnapshot>) selectionPath.getLastPathComponent()).getUserObject();
            }
            if (userObject != marker) {
                if (marker == null) {
                    this.clearSelection();
                } else {
                    final ItemCollection<ThreadSnapshot> node2 = this.nodeMap.get(marker);
                    if (node2 != null) {
                        final TreePath path = new TreePath(this.treeModel.getPathToRoot((TreeNode) node2));
                        this.expandPath(path.getParentPath());
                        this.setSelectionPath(path);
                        this.scrollPathToVisible(path);
                    }
                }
            }
        } else if (kind == Settings.THREADS) {
            this.rebuilding = true;
            this.nodeMap = new HashMap<ThreadSnapshot, ItemCollection<ThreadSnapshot>>();
            final TreeNodeSyncListener syncListener = new TreeNodeSyncListener<ThreadSnapshot>(this.treeModel, this,
                    event.getValues(), this.nodeMap);
            if (this.sortMode != ThreadSortOrder.DEFAULT) {
                event.getEntries().sortChildren(this.nodeComparator);
            }
            this.rootNode.synchronizeWith(event.getEntries(), syncListener);
            this.rebuildTree();
            this.rebuilding = false;
        }
        this.selecting = false;
    }

    private void fireSelectionChanged() {
        if (this.selecting || this.context == null) {
            return;
        }
        ThreadSnapshot userObject = null;
        final TreePath selectionPath = this.getSelectionPath();
        if (selectionPath != null) {
            userObject = ((ItemCollection<ThreadSnapshot>) selectionPath.getLastPathComponent()).getUserObject();
        }
        this.context.describe(userObject);
    }

    private void rebuildTree() {
        final TreePath pathForRow = this.getPathForRow(0);
        if (pathForRow == null) {
            return;
        }
        final Enumeration<TreePath> expandedDescendants = this.getExpandedDescendants(pathForRow);
        final TreePath[] selectionPaths = this.getSelectionPaths();
        this.selecting = true;
        if (!this.rootNode.sortChildren(this.nodeComparator)) {
            this.selecting = false;
            return;
        }
        this.treeModel.nodeStructureChanged(this.rootNode);
        while (expandedDescendants != null && expandedDescendants.hasMoreElements()) {
            this.setExpandedState(expandedDescendants.nextElement(), true);
        }
        if (selectionPaths != null) {
            this.setSelectionPaths(selectionPaths);
        }
        this.selecting = false;
    }

    private void installPopupMenu() {
        MnemonicMenu menu = new MnemonicMenu(65535, ThreadTreeView.labels[1], '\0', null,
                false, ThreadSortOrder.class, this.sortMode, this.sortGroup, event -> {
            final ThreadSortOrder mode = EnumUtils.<ThreadSortOrder>fromId(ThreadSortOrder.class,
                    event.getActionCommand(), ThreadSortOrder.DEFAULT);
            this.setSortMode(mode);
        });
        this.setComponentPopupMenu(new BookmarksPopupMenu(new Object[]{menu}, null));
    }

    private void setSortMode(final ThreadSortOrder mode) {
        if (this.sortMode == mode) {
            return;
        }
        this.sortMode = mode;
        this.rebuildTree();
    }

    public String getTitle() {
        return this.sortMode.getLabel();
    }

    public void setSortModeByName(final String configSortMode) {
        this.setSortMode(EnumUtils.<ThreadSortOrder>fromId(ThreadSortOrder.class,
                configSortMode, this.sortMode));
        ComponentUtil.selectButton(this.sortGroup, configSortMode);
    }

    private static char[] decodeChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            final int n = 0;
            charArray[n] ^= '\b';
        }
        return charArray;
    }

    private static String decodeString(int seed, final char[] array) {
        for (int i = 0, length = array.length; i < length; ++i) {
            final char c = array[i];
            int n = 0;
            switch (i % 7) {
                case 0: {
                    n = 40;
                    break;
                }
                case 1: {
                    n = 64;
                    break;
                }
                case 2: {
                    n = 60;
                    break;
                }
                case 3: {
                    n = 114;
                    break;
                }
                case 4: {
                    n = 109;
                    break;
                }
                case 5: {
                    n = 55;
                    break;
                }
                default: {
                    n = 8;
                    break;
                }
            }
            array[i] = (char) (c ^ (seed ^ n));
        }
        return new String(array).intern();
    }

    static {
        int len = 0;
        final String[] decoded = new String[2];
        final String internedText = "".intern();
        int n = -1;
        char c = '\u0007';
        while (true) {
            final String s = decodeString(103, decodeChars(internedText.substring(++n, n + c)));
            final String[] array = decoded;
            final int n2 = len++;
            final String s2 = s;
            array[n2] = s2;
            n += c;
            if (n >= internedText.length()) {
                break;
            }
            c = internedText.charAt(n);
        }
        labels = decoded;
    }
}
