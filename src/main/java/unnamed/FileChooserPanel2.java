package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class FileChooserPanel2<T> extends GridBagPanel implements ProportionalSizable {
	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] decoded = new String[57];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0004';
		int position = -1;
		outer: while (true) {
			int key = 62;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int phase = -1;
			while (true) {
				String value = decode(key, toKeyChars(chunk));
				switch (phase) {
					case 0:
						decoded[count++] = value;
						if ((position += chunkLength) < length) {
							chunkLength = encoded.charAt(position);
							break;
						}
						strings = decoded;
						homeDirectory = new File(System.getProperty(strings[35]));
						ONE_PIXEL = new Rectangle(0, 0, 1, 1);
						break outer;
					default:
						decoded[count++] = value;
						if ((position += chunkLength) < length) {
							chunkLength = encoded.charAt(position);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '\n';
						position = -1;
						break;
				}
				key = 104;
				position++;
				chunk = encoded.substring(position, position + chunkLength);
				phase = 0;
			}
		}
	}

	private final JComboBox<FileEntry2> pathBox;
	private final JPopupMenu bookmarksMenu;
	private final JButton upButton;
	private final JButton backButton;
	private final JButton forwardButton;
	private final Collection<FileDropListener2> listeners;
	private final JComboBox<FileFilter> filterBox;
	private final JScrollPane scrollPane;
	private final List<File> history;
	private final ActionListener actionListener;
	private final SortComparator sortComparator;

	private File currentDirectory;
	final DefaultListModel<FileEntry> listModel;
	final JList<FileEntry> fileList;
	private FileFilter currentFilter;
	File pendingFile;
	private List<File> rootFolders;
	private boolean showHidden;
	private boolean updatingPath;
	private boolean updatingRoots;
	private boolean updatingBookmarks;
	FileSystemModel<T> model;
	private int historyIndex;
	private PairEditor bookmarks;
	private static File defaultDirectory;
	private static final int MAX_HISTORY = 20;
	private final PatternFileFilter textFilter = new PatternFileFilter("");
	private static final File homeDirectory;
	private static final Rectangle ONE_PIXEL;
	private String debugLog = "";
	public FileChooserPanel2(FileSystemModel<T> parModel) {
		super(0.5);
		this.listeners = new ArrayList<>();
		this.history = new ArrayList<>();
		this.actionListener = e -> {
			String cmd = e.getActionCommand();
			if (!(e.getSource() instanceof JMenuItem) || cmd.startsWith(strings[51])) {
				if (cmd.equals(strings[42])) {
					if (this.currentDirectory != null) {
						File parent = this.model.getParent(this.currentDirectory);
						if (parent != null)
							this.navigate(parent, false, false, true, true);
					}
				} else if (cmd.equals(strings[28])) {
					this.model.invalidateCache();
					this.reloadCurrent();
				} else if (cmd.equals(strings[50]))
					this.createFolder();
				else if (cmd.equals(strings[34]))
					this.goBack();
				else if (cmd.equals(strings[7]))
					this.goForward();
				else if (cmd.equals(strings[48]))
					this.bookmarks.showEditor(this);
				else if (cmd.equals(strings[41]) && this.currentDirectory != null)
					this.bookmarks.showAddDialog(this, this.currentDirectory.getName(),
							this.currentDirectory.getAbsolutePath());
			} else
				this.navigate(new File(cmd), true, false, false, true);
		};
		this.sortComparator = new SortComparator(this);
		this.model = parModel;
		this.bookmarks = new PairEditor(this.model.getFilePicker(), strings[37], strings[38], strings[15], FileType.DIRECTORY);
		this.filterBox = new FilterComboBox(this, strings[5]);
		this.add(this.filterBox, 1162);
		this.filterBox.setEditable(true);
		List<FileFilter> filters = this.model.getFilters();
		this.currentFilter = filters.get(0);
		filters.forEach(this.filterBox::addItem);
		this.filterBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		this.filterBox.addItemListener(e -> {
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
			JComboBox<?> combo = (JComboBox<?>) e.getSource();
			Object item = ComponentUtil.getEditedItem(combo);
			if (!this.currentFilter.toString().equals(item.toString())) {
				if (item instanceof FileFilter) {
					this.currentFilter = (FileFilter) item;
					this.reloadCurrent();
				} else
					this.selectFilterByName((String) item);
			}
		});
		SizeGuardComboBox<SortKey> combo = new SizeGuardComboBox<>(strings[17]);
		combo.addItem(SortKey.NAME);
		combo.addItem(SortKey.TYPE);
		combo.addItem(SortKey.EXTENSION);
		combo.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		this.add(combo, 34187);
		combo.addItemListener(e -> {
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
			this.sortComparator.setSortKey(combo.getItemAt(combo.getSelectedIndex()));
			this.reloadCurrent();
		});
		ButtonToolBar toolbar = ToolBarFactory.createToggleGroup();
		toolbar.setFloatable(false);
		this.backButton = new ActionButton2(strings[31], strings[34], IconFactory.getIcon(IconKey.BACK));
		this.forwardButton = new ActionButton2(strings[45], strings[7], IconFactory.getIcon(IconKey.FORWARD));
		this.upButton = new ActionButton2(strings[24], strings[56], IconFactory.getIcon(IconKey.UP_FOLDER));
		JButton bookmarksButton = new ActionButton2(strings[18], strings[6], IconFactory.getIcon(IconKey.BOOKMARKS_MENU));

		toolbar.addButtons(new AbstractButton[] { this.backButton, this.forwardButton, this.upButton,
				new ActionButton2(strings[4], strings[28], IconFactory.getIcon(IconKey.REFRESH)),
				new ActionButton2(strings[55], strings[9], IconFactory.getIcon(IconKey.NEW_FOLDER)),
				bookmarksButton }, this.actionListener);
		this.bookmarksMenu = new BookmarksPopupMenu(strings[54], this.actionListener);

		bookmarksButton.addActionListener(e -> {
			Component comp = (Component) e.getSource();
			Dimension size = comp.getSize();
			this.bookmarksMenu.show(comp, 0, size.height);
		});

		this.add(toolbar, 1419);
		this.pathBox = new FilterEditorComboBox(this, strings[43]);
		this.pathBox.setEditable(true);
		this.add(this.pathBox, 34187);
		this.listModel = new DefaultListModel<>();
		this.fileList = new TooltipList<>(this.listModel, strings[23]);
		this.fileList.addKeyListener(new ListKeyHandler(this));
		this.fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.fileList.setCellRenderer(new FileCellRenderer(this));
		ItemSource<File> handler = () -> this.fileList.getSelectedValuesList().stream().map(x -> x.file).toList();
		new FileListDragSource(this.fileList, handler);
		this.pathBox.putClientProperty(strings[20], Boolean.TRUE);
		this.pathBox.setRenderer(new FileCellRenderer(this));
		this.pathBox.addItemListener(e -> {
			if (this.updatingBookmarks || this.updatingRoots)
				return;
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
			if (this.updatingPath)
				return;
			int idx = this.pathBox.getSelectedIndex();
			if (idx >= 0)
				this.selectRoot(idx);
			else {
				String text = ComponentUtil.getEditorText(this.pathBox);
				this.navigate(new File(text), true, false, false, true);
			}
		});
		this.reloadRoots();
		boolean failed = false;
		if (defaultDirectory != null) {
			failed = !this.navigate(defaultDirectory, false, false, false, true);
			this.debugLog = this.debugLog + strings[26] + defaultDirectory + strings[2] + failed + "\n";
		}
		if (defaultDirectory == null || failed) {
			this.navigate(new File(this.getDefaultPath()), true, false, false, true);
		}
		this.debugLog = this.debugLog + strings[21];
		ComponentUtil.installPopupHandler(this.fileList,
				(component, x, y, popupTrigger) -> this.showContextMenu(x, y, popupTrigger));
		var mouseHandler = new ListMouseHandler(this);
		this.fileList.addMouseListener(mouseHandler);
		var keyNav = new ListKeyNavigator(this);
		this.fileList.addKeyListener(keyNav);
		this.scrollPane = new JScrollPane(this.fileList);
		this.add(this.scrollPane, 1511);
		this.scrollPane.setPreferredSize(new Dimension(0, 0));
		this.scrollPane.setMinimumSize(new Dimension(0, 0));
		this.clearConstraints();
		this.updateBookmarkMenu(this.bookmarks.getEntries());
		this.bookmarks.addListener(this::updateBookmarkMenu);
	}

	void selectFilterByName(String text) {
		int count = this.filterBox.getItemCount();
		for (int i = 0; i < count; i++) {
			FileFilter filter = this.filterBox.getItemAt(i);
			if (filter.toString().equals(text)) {
				if (this.currentFilter == filter)
					return;
				this.currentFilter = filter;
				this.reloadCurrent();
				return;
			}
		}
		boolean changed = this.textFilter.parsePatterns(text);
		if (this.currentFilter == this.textFilter) {
			if (!changed)
				return;
		}
		this.currentFilter = this.textFilter;
		this.reloadCurrent();
	}

	public static int compareNames(String pathA, String pathB) {
		int i = 0, j = 0;
		while (i < pathA.length() && j < pathB.length()) {
			char a = pathA.charAt(i);
			char b = pathB.charAt(j);
			boolean aExt = a == '.';
			boolean bExt = b == '.';
			if (aExt != bExt) {
				return a == '.' ? -1 : 1;
			}
			if (Character.isWhitespace(a) != Character.isWhitespace(b)) {
				return Character.isWhitespace(a) ? -1 : 1;
			}
			if (!Character.isDigit(a) && !Character.isDigit(b)) {
				char lowerA = Character.toLowerCase(a);
				char lowerB = Character.toLowerCase(b);
				if (lowerA != lowerB) {
					return lowerA < lowerB ? -1 : 1;
				}
				i++;
				j++;
			} else if (Character.isDigit(a) != Character.isDigit(b)) {
				return Character.isDigit(a) ? -1 : 1;
			} else {
				int endA = i + 1;
				while (endA < pathA.length() && Character.isDigit(pathA.charAt(endA))) {
					endA++;
				}

				int endB = j + 1;
				while (endB < pathB.length() && Character.isDigit(pathB.charAt(endB))) {
					endB++;
				}

				while (i < endA && Character.digit(pathA.charAt(i), 10) == 0) {
					i++;
				}

				while (j < endB && Character.digit(pathB.charAt(j), 10) == 0) {
					j++;
				}

				if (endA - i != endB - j) {
					return endA - i < endB - j ? -1 : 1;
				}

				while (i < endA) {
					a = pathA.charAt(i);
					b = pathB.charAt(j);
					i++;
					j++;
					if (a != b && Character.digit(a, 10) != Character.digit(b, 10)) {
						return Character.digit(a, 10) < Character.digit(b, 10) ? -1 : 1;
					}
				}
			}
		}
		int remA = pathA.length() - i;
		int remB = pathB.length() - j;
		if (remA != remB) {
			return remA < remB ? -1 : 1;
		} else {
			return pathA.compareTo(pathB);
		}
	}

	public static void setDefaultDirectory(String path) {
		FileChooserPanel2.defaultDirectory = new File(path);
	}

	public void addListener(FileDropListener2 listener) {
		this.listeners.add(listener);
	}

	public void goBack() {
		if (this.historyIndex <= 1)
			return;
		this.historyIndex--;
		this.navigate(this.history.get(this.historyIndex - 1), true, false, false, false);
	}

	public void navigateTo(File path) {
		this.navigate(path, false, false, true, true);
	}

	public void goForward() {
		if (this.historyIndex >= this.history.size())
			return;
		this.historyIndex++;
		this.navigate(this.history.get(this.historyIndex - 1), true, false, false, false);
	}

	public String getBookmarkState() {
		return this.bookmarks.toValueString();
	}

	public File getCurrentDirectory() {
		return this.currentDirectory;
	}

	public FileFilter getFileFilter() {
		return this.currentFilter;
	}

	public List<FileFilter> getFilters() {
		return this.model.getFilters();
	}

	@Override
	public double getMaxFraction() {
		return 0.5;
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		size.width = 0;
		return size;
	}

	@Override
	public Dimension getPreferredSize2() {
		Dimension pref = this.getPreferredSize();
		int size = this.listModel.getSize();
		if (size > 0) {
			Point point = this.fileList.indexToLocation(size - 1);
			pref.height += point.y;
			Rectangle cell = this.fileList.getCellBounds(size - 1, size - 1);
			pref.height += cell.height;
		}
		Insets insets = this.scrollPane.getInsets();
		pref.height += insets.top + insets.bottom + 2;
		return pref;
	}

	public String getDisplayPath() {
		if (this.currentDirectory == null)
			return null;
		if (CompatUtils.classNameOf(this.currentDirectory).equals(strings[36]))
			return this.model.toDisplayPath(this.currentDirectory.getPath());
		boolean localFile = this.model.isLocalFile(this.currentDirectory);
		File curr = this.currentDirectory;
		String currentPath = curr.getAbsolutePath();
		String rootPath = this.model.toDisplayPath(currentPath);
		String rootName;
		if (!currentPath.equals(rootPath)) {
			rootName = rootPath;
		} else {
			List<String> names = new ArrayList<>();
			int count = 0;
			var roots = new HashSet<>(this.model.getRoots());
			while (curr != null) {
				names.add(this.model.getDisplayName(curr));
				if (roots.contains(curr))
					break;
				count++;
				if (localFile) {
					if (count > 20) {
						return this.currentDirectory.getPath();
					}
				} else if (count > 30) {
					return this.currentDirectory.getPath();
				}
				curr = this.model.getParent(curr);
			}
			Collections.reverse(names);
			String name = StringEscapes.joinEscaped(names);
			rootName = strings[1] + name;
		}
		return rootName;
	}

	@Override
	public double getTargetFraction() {
		return 1.0;
	}

	@Override
	public boolean isOpaque() {
		return false;
	}

	public boolean isShowHidden() {
		return this.showHidden;
	}

	public void refresh() {
		this.model.invalidateCache();
		this.reloadCurrent();
	}

	public void onFileRenamed(File oldFile, File newFile) {
		if (this.currentDirectory == null)
			throw new InternalError(strings[8] + this.debugLog
					+ strings[14] + (this.rootFolders == null ? strings[10] : this.rootFolders.size()));
		if (!FileUtil.sameFile(this.currentDirectory, oldFile))
			return;
		int oldIdx = this.indexOfFile(newFile);
		if (oldIdx < 0) {
			this.refresh();
			return;
		}
		this.onRowChanged(oldIdx);
		this.fileList.repaint(this.fileList.getCellBounds(oldIdx, oldIdx));
	}

	public void onFileDeleted(File file) {
		if (this.currentDirectory == null)
			throw new InternalError(strings[8] + this.debugLog);
		File parent = FileUtil.normalize(file).getParentFile();
		if (FileUtil.samePath(this.currentDirectory, file)
				|| FileUtil.samePath(FileUtil.normalize(this.currentDirectory), parent)) {
			this.refresh();
		}
	}

	public void onFileChanged(File modifiedFile) {
		if (this.currentDirectory == null)
			throw new InternalError(strings[8] + this.debugLog
					+ strings[14] + (this.rootFolders == null ? strings[10] : this.rootFolders.size()));
		if (FileUtil.sameFile(this.currentDirectory, modifiedFile)) {
			this.refresh();
		}
	}

	public void onFileModified(File parent, File child) {
		if (this.currentDirectory == null)
			throw new InternalError(strings[8] + this.debugLog
					+ strings[14] + (this.rootFolders == null ? strings[10] : this.rootFolders.size()));
		if (!FileUtil.sameFile(this.currentDirectory, parent))
			return;
		int idx = this.indexOfFile(child);
		if (idx >= 0) {
			this.onRowChanged(idx);
			this.fileList.repaint(this.fileList.getCellBounds(idx, idx));
		}
	}

	public void onFileMoved(File newParent, File movedChild) {
		if (this.currentDirectory == null)
			throw new InternalError(strings[46] + this.debugLog
					+ strings[11] + (this.rootFolders == null ? strings[12] : this.rootFolders.size()));
		if (!FileUtil.sameFile(this.currentDirectory, newParent))
			return;
		int idx = this.indexOfFile(movedChild);
		if (idx < 0)
			this.refresh();
	}

	public void removeListener(FileDropListener2 listener) {
		this.listeners.remove(listener);
	}

	public void scrollToFile(File file) {
		int index = this.indexOfFile(file);
		if (index < 0)
			return;
		this.fileList.ensureIndexIsVisible(index);
	}

	public void setPendingFile(File file) {
		if (!this.isShowing()) {
			this.pendingFile = file;
			return;
		}
		if (this.pendingFile == null && file == null)
			return;
		if (this.pendingFile != null && FileUtil.sameFile(this.pendingFile, file))
			return;
		if (this.pendingFile != null) {
			int oldIdx = this.indexOfFile(this.pendingFile);
			if (oldIdx >= 0) {
				this.onRowChanged(oldIdx);
				this.fileList.repaint(this.fileList.getCellBounds(oldIdx, oldIdx));
			}
		}
		this.pendingFile = file;
		if (this.pendingFile != null) {
			int newIdx = this.indexOfFile(this.pendingFile);
			if (newIdx >= 0) {
				this.onRowChanged(newIdx);
				this.fileList.repaint(this.fileList.getCellBounds(newIdx, newIdx));
			}
		}
	}

	public void addBookmark(String data) {
		this.bookmarks.load(data);
	}

	public void setBookmarks(String[] paths) {
		String[] pairs = new String[paths.length * 2];
		Collection<String> used = new HashSet<>(paths.length);
		for (int i = 0; i < paths.length; ++i) {
			File folder = new File(paths[i]);
			String label = folder.getName();
			String base = label;
			int suffix = 2;
			while (used.contains(label)) {
				label = base + "" + (suffix++) + "";
			}
			pairs[i * 2] = label;
			pairs[i * 2 + 1] = paths[i];
			used.add(label);
		}
		String joined = StringEscapes.joinEscaped(pairs);
		this.bookmarks.load(joined);
	}

	public void openFile(File file) {
		if (!FileUtil.sameLocation(file, this.currentDirectory)) {
			this.navigate(file, true, false, false, true);
		} else {
			this.refresh();
		}
	}

	public void setFileFilter(FileFilter filter) {
		this.filterBox.setSelectedItem(filter);
	}

	public void reloadRoots() {
		List<File> newRoots = this.model.getRootFolders();
		if (newRoots.equals(this.rootFolders))
			return;
		this.rootFolders = newRoots;
		this.updatingRoots = true;
		if (this.pathBox.getItemCount() > 0) {
			this.pathBox.removeAllItems();
		}
		Deque<File> stack = new ArrayDeque<>();
		for (File root : this.rootFolders) {
			String name = FileUtil.sameFile(root, homeDirectory)
					? strings[47] + root.getAbsolutePath() + ""
					: this.model.getDisplayName(root);
			File parent = FileTypes.getParentFolder(root);
			while (!stack.isEmpty() && (parent == null || !parent.equals(stack.peek())))
				stack.pop();
			this.pathBox.addItem(new FileEntry2(root, name, stack.size()));
			stack.push(root);
		}
		this.updatingRoots = false;
	}

	public void setShowHidden(boolean show) {
		this.showHidden = show;
		this.reloadCurrent();
	}

	public void navigateToPath(String pathString) {
		String path = pathString;
		if (path.startsWith(strings[19])) {
			String[] parts = StringEscapes.splitFields(path, 4, path.length());
			File folder = null;
			for (File root : this.model.getRoots()) {
				if (this.model.getDisplayName(root).equals(parts[0])) {
					folder = root;
					break;
				}
			}
			if (folder == null)
				return;
			File found = folder;
			for (int i = 1; i < parts.length; i++) {
				List<File> children = new ArrayList<>();
				if (!this.model.listFiles(folder, children))
					break;
				File match = null;
				for (File child : children) {
					if (this.model.getDisplayName(child).equals(parts[i])) {
						match = child;
						break;
					}
				}
				if (match == null) {
					folder = new File(folder, parts[i]);
				} else {
					found = match;
					folder = found;
				}
			}
			this.openFile(found);
			return;
		}
		String defPath = path.equals(strings[32])
				? this.getDefaultPath()
				: this.model.resolvePath(path);
		if (defPath == null)
			defPath = this.getDefaultPath();
		File file = new File(defPath);
		for (int i = 0; !file.exists() && i++ < 100;) {
			File parent = file.getParentFile();
			if (parent == null)
				break;
			file = parent;
		}
		this.openFile(file);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (this.bookmarksMenu != null) {
			SwingUtilities.updateComponentTreeUI(this.bookmarksMenu);
		}
	}

	private void navigateToAccessible(File folder) {
		File parent = this.model.getParent(folder);
		if (parent == null) {
			parent = folder.getParentFile();
		}
		var visited = new HashSet<File>();
		while (parent != null && !visited.contains(parent)) {
			if (this.navigate(parent, false, true, false, true))
				return;
			visited.add(parent);
			parent = this.model.getParent(parent);
		}

		this.reloadRoots();
		parent = this.model.getParent(folder);
		visited.clear();
		while (parent != null && !visited.contains(parent)) {
			if (this.navigate(parent, false, true, false, true))
				return;
			visited.add(parent);
			parent = this.model.getParent(parent);
		}
		if (this.currentDirectory != null && this.navigate(this.currentDirectory, false, true, false, true))
			return;

		if (this.navigate(new File(System.getProperty(strings[29])), false, true, false, true))
			return;
		for (File root : this.rootFolders) {
			if (this.navigate(root, false, true, false, true))
				return;
		}
		this.listModel.removeAllElements();
		this.upButton.setEnabled(false);
	}

	private void selectRoot(int rootIndex) {
		if (this.currentDirectory == null)
			return;
		if (rootIndex == -1) {
			rootIndex = 0;
		}
		File target = this.rootFolders.get(rootIndex);
		if (FileUtil.sameLocation(target, this.currentDirectory)) {
			return;
		}
		this.navigate(target, true, false, false, true);
	}

	void fireSelectionChanged(Collection<FileEntry> items) {
		List<File> files = items.stream().map(x -> x.file).toList();
		this.listeners.forEach(l -> l.selectionChanged(files));
	}

	void fireFileActivated(File file, boolean mouseTriggered) {
		File target = file;
		if (mouseTriggered && PlatformDetector.isWindows()
				&& FileNames.hasExtension(target.getName(), strings[44])) {
			String resolved = ShortcutResolver.resolveShortcut(target.getAbsolutePath());
			if (resolved != null) {
				target = new File(resolved);
				if (target.isDirectory()) {
					this.navigate(target, false, false, true, true);
					return;
				}
			}
		}
		File finalFile = target;
		this.listeners.forEach(l -> l.fileActivated(finalFile));
		SwingUtilities.invokeLater(() -> this.fileList.clearSelection());
	}

	private File[] findRootPair(File file) {
		File[] pair = new File[2];
		File current = file;
		Collection<File> visited = new HashSet<>();
		while (current != null && !this.model.isRoot(current)) {
			if (visited.contains(current))
				break;
			visited.add(current);
			current = this.model.getParent(current);
		}
		if (current != null && this.model.isRoot(current))
			pair[0] = current;
		current = file;
		visited = new HashSet<>();
		while (!visited.contains(current)) {
			File parent = current.getParentFile();
			if (parent == null)
				break;
			visited.add(parent);
			current = parent;
		}
		if (current.getParentFile() != null)
			return pair;
		if (FileUtil.sameFile(current, pair[0]))
			return pair;
		pair[1] = current;
		return pair;
	}

	private int indexOfFile(File file) {
		File target = FileUtil.normalize(file);
		for (int i = 0; i < this.listModel.getSize(); ++i) {
			if (FileUtil.sameFile(this.listModel.get(i).file, target))
				return i;
		}
		return -1;
	}

	private String getDefaultPath() {
		File defPath = FileUtil.getDefaultDirectory();
		this.debugLog = this.debugLog + strings[40] + defPath + "\n";
		return defPath.getAbsolutePath();
	}

	final List<FileEntry> getSelectedItems() {
		return this.fileList.getSelectedValuesList();
	}

	private void createFolder() {
		ItemDescriptor item = Dialogs.showInputQuestion(this, strings[16], strings[33], null,
				EnumSet.noneOf(DialogOption.class), s -> {
					if (s.isEmpty())
						return strings[25];
					Path path;
					try {
						path = this.currentDirectory.toPath();
					} catch (InvalidPathException e) {
						String msg = ErrorMessages.messageOf(e);
						return strings[53] + msg + strings[27];
					}
					try {
						path.resolve(s);
					} catch (InvalidPathException e) {
						String msg = ErrorMessages.messageOf(e);
						return strings[22] + msg + "";
					}
					return null;
				});
		if (item == null)
			return;
		String name = item.tooltip();
		if (name == null || name.isEmpty())
			return;
		File newFolder = new File(this.currentDirectory, name);
		if (newFolder.isDirectory()) {
			Dialogs.showInfo(this, strings[39] + name + strings[49]);
			return;
		}
		if (!newFolder.mkdirs()) {
			Dialogs.showError(this, strings[30] + name + strings[13]);
			return;
		}
		this.refresh();
	}

	private void fireShowPopup(Collection<FileEntry> items, Component source, int x, int y) {
		List<File> files = items.stream().map(e -> e.file).toList();
		this.listeners.forEach(l -> l.showPopup(files, source, x, y));
	}

	private void showContextMenu(int x, int y, boolean isPopupTrigger) {
		if (this.listeners.isEmpty())
			return;
		int index = isPopupTrigger ? this.fileList.locationToIndex(new Point(x, y))
				: this.fileList.getSelectedIndex();
		if (index < 0)
			return;
		List<FileEntry> selected;
		if (!this.fileList.isSelectedIndex(index)) {
			selected = new ArrayList<>();
			selected.add(this.listModel.getElementAt(index));
			SwingUtilities.invokeLater(() -> this.fileList.setSelectedIndex(index));
		} else {
			selected = this.getSelectedItems();
		}
		if (selected.isEmpty())
			return;
		int finalX = x;
		int finalY = y;
		if (!isPopupTrigger) {
			Rectangle cell = this.fileList.getCellBounds(index, index);
			if (cell != null) {
				Rectangle visible = cell.intersection(this.fileList.getVisibleRect());
				finalX = visible.x;
				finalY = visible.y;
			}
		}
		this.fireShowPopup(selected, this.fileList, finalX, finalY);
	}

	private void reloadCurrent() {
		this.reloadRoots();
		if (this.currentDirectory == null)
			return;
		this.navigate(this.currentDirectory, true, false, false, false);
	}

	private void updateBookmarkMenu(NameValuePair[] entries) {
		this.updatingBookmarks = true;
		int bookmarkCount = this.bookmarksMenu.getComponentCount() - 2;
		for (int i = 0; i < bookmarkCount; i++) {
			((AbstractButton) this.bookmarksMenu.getComponent(0)).removeActionListener(this.actionListener);
			this.bookmarksMenu.remove(0);
		}
		for (int i = 0; i < entries.length; i++) {
			JMenuItem menuItem = new ResizableMenuItem(entries[i].getName(), entries[i].getValue());
			menuItem.addActionListener(this.actionListener);
			this.bookmarksMenu.insert(menuItem, i);
		}
		this.updatingBookmarks = false;
	}

	private boolean navigate(File newPath, boolean showError, boolean keepIndex, boolean selectInTree,
			boolean addToHistory) {
		if (newPath == null) {
			throw new RuntimeException(strings[3]);
		}
		File newFile = newPath;
		if (PlatformDetector.isWindows()) {
			if (FileNames.hasExtension(newFile.getName(), strings[0])) {
				String link = ShortcutResolver.resolveShortcut(newFile.getAbsolutePath());
				if (link != null) {
					File target = new File(link);
					if (target.isDirectory()) {
						newFile = target;
					}
				}
			}
			newFile = FileUtil.getBackupFile(newFile);
		}
		List<FileEntry> fileEntries = null;
		if (FileUtil.sameFile(newFile, this.currentDirectory)) {
			fileEntries = this.fileList.getSelectedValuesList();
		}
		this.fileList.clearSelection();
		if (this.fileList.hasFocus()) {
			this.fileList.transferFocusUpCycle();
		}
		BusyState.pushWaitCursor();
		List<File> contents = new ArrayList<>();
		boolean canListAndSuccess = newFile.exists();
		boolean listFailed = false;
		if (canListAndSuccess) {
			listFailed = !this.model.listFiles(newFile, contents);
		} else if (this.model.isVirtualFolder(newFile)) {
			canListAndSuccess = true;
			contents = Collections.emptyList();
		}
		if (!canListAndSuccess || listFailed) {
			if (showError) {
				this.navigateToAccessible(newFile);
			} else if (!keepIndex && selectInTree && this.currentDirectory != null) {
				this.reloadCurrent();
			}
			BusyState.popWaitCursor();
			return false;
		}
		AwtUnreadable.warnUnreadableDirectory(newFile, this);
		List<FileEntry> entries = contents.stream()
				.filter(f -> (this.showHidden || !f.isHidden()) && this.currentFilter.accept(f))
				.map(f -> new FileEntry(this, f))
				.collect(Collectors.toCollection(ArrayList::new));
		entries.forEach(e -> e.cacheSortKey(this.sortComparator.sortKey));
		entries.sort(this.sortComparator);
		entries.forEach(FileEntry::clearCache);
		boolean sameDirectory = FileUtil.sameDirectory(newFile, this.currentDirectory);
		int scrollPositionY = -1;
		int scrollPositionX = -1;
		int previousSize = this.listModel.getSize();
		if (this.scrollPane != null && entries.size() < previousSize) {
			JScrollBar vertical = this.scrollPane.getVerticalScrollBar();
			if (vertical != null) {
				scrollPositionY = vertical.getValue();
				vertical.setValue(0);
			}
			JScrollBar horizontal = this.scrollPane.getHorizontalScrollBar();
			if (horizontal != null) {
				scrollPositionX = horizontal.getValue();
				horizontal.setValue(0);
			}
		}
		if (entries.size() > previousSize) {
			this.listModel.setSize(entries.size());
		}
		for (int i = 0; i < entries.size(); ++i) {
			this.listModel.set(i, entries.get(i));
		}
		if (entries.size() < previousSize) {
			this.listModel.setSize(entries.size());
		}
		if (fileEntries != null && !fileEntries.isEmpty()) {
			Map<File, Integer> indexMap = new HashMap<>();
			for (int i = 0; i < entries.size(); ++i) {
				indexMap.put(entries.get(i).file, i);
			}
			int[] selectedIndices = new int[(int) fileEntries.stream().filter(e -> indexMap.containsKey(e.file))
					.count()];
			int idx = 0;
			for (FileEntry fe : fileEntries) {
				if (indexMap.containsKey(fe.file)) {
					selectedIndices[idx++] = indexMap.get(fe.file);
				}
			}
			this.fileList.setSelectedIndices(selectedIndices);
		}
		this.upButton.setEnabled(this.model.getParent(newFile) != null);
		if (sameDirectory) {
			if (this.scrollPane != null) {
				JScrollBar verticalScroll = this.scrollPane.getVerticalScrollBar();
				if (verticalScroll != null && scrollPositionY >= 0) {
					int maxY = verticalScroll.getMaximum() - verticalScroll.getVisibleAmount();
					if (scrollPositionY > maxY) {
						scrollPositionY = maxY;
					}
					verticalScroll.setValue(scrollPositionY);
				}
				JScrollBar horizontalScroll = this.scrollPane.getHorizontalScrollBar();
				if (horizontalScroll != null && scrollPositionX >= 0) {
					int maxX = horizontalScroll.getMaximum() - horizontalScroll.getVisibleAmount();
					if (scrollPositionX > maxX) {
						scrollPositionX = maxX;
					}
					horizontalScroll.setValue(scrollPositionX);
				}
			}
		} else {
			this.fileList.scrollRectToVisible(ONE_PIXEL);
		}
		boolean differentPath = !FileUtil.sameLocation(newFile, this.currentDirectory);
		this.currentDirectory = newFile;
		AccessibleContext context = this.fileList.getAccessibleContext();
		String absPath = newFile.getAbsolutePath();
		context.setAccessibleName(strings[52] + absPath);
		File[] rootPair = this.findRootPair(this.currentDirectory);
		if ((rootPair[0] != null && !this.rootFolders.contains(rootPair[0]))
				|| (rootPair[1] != null && !this.rootFolders.contains(rootPair[1]))) {
			this.reloadRoots();
		}
		String fullPath = this.model.isLocalFile(this.currentDirectory)
				? this.currentDirectory.getAbsolutePath()
				: this.model.getDisplayName(this.currentDirectory);
		String displayPath = fullPath;
		File parentDir = FileUtil.normalize(this.currentDirectory);
		if (this.model.hasDisplayName(parentDir)) {
			displayPath = this.model.getDisplayName(parentDir);
		}
		this.updatingPath = true;
		Object selectedItem = this.pathBox.getSelectedItem();
		if (!(selectedItem instanceof FileEntry2) || !((FileEntry2) selectedItem).file().equals(newPath)) {
			this.pathBox.setSelectedItem(displayPath);
		}
		this.pathBox.setToolTipText(fullPath);
		this.updatingPath = false;
		if (differentPath && addToHistory) {
			if (this.historyIndex <= 0 || !FileUtil.sameLocation(this.history.get(this.historyIndex - 1), this.currentDirectory)) {
				if (this.historyIndex < this.history.size()) {
					this.history.set(this.historyIndex, this.currentDirectory);
					if (this.history.size() > this.historyIndex + 1) {
						this.history.subList(this.historyIndex + 1, this.history.size()).clear();
					}
				} else {
					this.history.add(this.currentDirectory);
					if (this.historyIndex >= 20) {
						this.history.remove(0);
						this.historyIndex--;
					}
				}
				this.historyIndex++;
			}
		}
		this.updateNavButtons();
		if (differentPath) {
			this.listeners.forEach(l -> l.directoryChanged(this.currentDirectory));
		}
		BusyState.popWaitCursor();
		return true;
	}

	private void updateNavButtons() {
		this.backButton.setEnabled(this.historyIndex > 1);
		this.forwardButton.setEnabled(this.historyIndex < this.history.size());
	}

	private void onRowChanged(int rowIndex) {
	}

	private static RuntimeException rethrow(RuntimeException ex) {
		return ex;
	}

	private static String decode(int key, char[] value) {
		for (int i = 0, len = value.length; i < len; i++)
			value[i] ^= key ^ switch (i % 7) {
				case 0 -> 35;
				case 1 -> 40;
				case 2 -> 100;
				case 3 -> 44;
				case 4 -> 28;
				case 5 -> 75;
				default -> 67;
			};
		return new String(value).intern();
	}

	private static char[] toKeyChars(String key) {
		char[] chars = key.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 67;
		return chars;
	}
}
