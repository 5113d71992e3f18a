package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import solsavo.Viewer;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

/**
 * A native (C/C++) debug session as the debugger panel (MenuBuilder) sees it: it drives a {@link GdbDebugSession}
 * and shows, at each stop, gdb's threads ({@link ThreadRef} in their {@link ThreadGroupRef}) in the threads tree, the
 * frames of the current thread ({@link StackFrameInfo}) in the call stack, and the variables of the selected frame
 * and the watches (gdb variable objects, {@link SymbolInfo}) in the variables trees; their values reach the viewers
 * as {@link NativeValue}s with gdb as their {@link DebugContext}. The panel's commands (step over, into and out of a
 * line or an instruction, run to the cursor, resume, detach, end) run on the session's worker thread; suspending
 * interrupts the running program at once.
 */
public class NativeDebugSession extends ViewerControllerBase implements TreeSource {
	/** The kind of the session: a native program under gdb. */
	static final int KIND_NATIVE = GdbDebugSession.LANGUAGE_NATIVE;

	private final GdbDebugSession gdb;
	private final String label;

	private final ListenerList<ValueListener> valueListeners = new ListenerList<>();
	private final ListenerList<ChangeListener3> threadListeners = new ListenerList<>();
	private final ListenerList<PlayerListener> playerListeners = new ListenerList<>();
	private final ListenerList<StateListener5> itemListeners = new ListenerList<>();
	private final ListenerList<ItemsListener> frameListeners = new ListenerList<>();
	private final ListenerList<SessionListener2> sessionListeners = new ListenerList<>();
	private volatile TextListener output;

	private List<StackFrameInfo> frames = new ArrayList<>();
	private int selectedFrame;
	/** The rows the variables panel shows now. */
	private List<ValueNode3> shownItems = new ArrayList<>();
	/** The expressions the user watches, in order. */
	private final List<String> watches = new ArrayList<>();
	/** The variable objects made for expressions since the last stop (deleted at the next). */
	private final List<SymbolInfo> temporaries = new ArrayList<>();
	/** The gdb watchpoints set from the variables trees: their numbers by expression. */
	private final Map<String, String> watchpoints = new HashMap<>();
	private final List<Component> panels = new ArrayList<>();
	private final TreeSettings settings = new TreeSettings();

	private volatile boolean stepping;
	/** Whether the program was continued and has not stopped since. */
	private volatile boolean going;
	private volatile boolean ended;
	private String cursorFile;
	private int cursorLine = -1;
	private boolean filtered = true;
	private boolean instructionSteps;
	private boolean stopAtBreakpoints;
	private boolean verbose;
	private boolean autoStep;
	private boolean autoResume;
	private int delay = 500;

	private NativeDebugSession(GdbDebugSession gdb, String label) {
		this.gdb = gdb;
		this.label = label;
	}

	/**
	 * Hands a gdb session (stopped at main) to the debugger panel of the main window, which it brings up, and starts
	 * the session's worker; without a main window gdb ends.
	 */
	static void attachToPanel(GdbDebugSession gdb, String program) {
		NativeDebugSession session = new NativeDebugSession(gdb, program);
		SwingUtilities.invokeLater(() -> {
			MainWindow window = MainWindow.current();
			if (window == null) {
				gdb.close();
				return;
			}
			MenuBuilder panel = window.getMenuBuilder();
			panel.setSession(session);
			window.attachMenu(panel);
			session.start();
		});
	}

	private void start() {
		Thread worker = new Thread(this::work, "gdb worker " + label);
		worker.setDaemon(true);
		worker.start();
		addTask(task(this::stopped));
	}

	private void work() {
		while (!isStopped()) {
			runWorker(gdb);
			synchronized (lock) {
				if (isIdle() && !isStopped()) {
					try {
						lock.wait(500);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}

	/** A body of a worker task; what gdb fails at goes to the session's output. */
	private interface Body {
		void run() throws IOException;
	}

	private Action2 task(Body body) {
		return () -> {
			try {
				if (!ended) {
					body.run();
				}
			} catch (IOException | RuntimeException e) {
				print("gdb: " + e.getMessage() + "\n");
			}
			return true;
		};
	}

	private void print(String text) {
		TextListener l = output;
		if (l != null) {
			l.onText(text);
		}
	}

	/** The session ends (with what gdb and the program printed last): gdb goes, the panel lets the session go. */
	private void end(String message, String command) {
		if (ended) {
			return;
		}
		ended = true;
		if (command != null && !gdb.hasExited()) {
			try {
				gdb.command(command);
			} catch (IOException e) {
				// gdb is gone already
			}
		}
		gdb.close();
		print(gdb.takeConsole() + message + "\n");
		stop();
		wakeWorker();
		fireEventC(new FlaggedMessageEvent(this, false, message));
	}

	// ---- the program stopped or runs: threads, frames and variables

	/** Runs on the worker when the program stopped: shows the stop and reads everything again. */
	private void stopped() throws IOException {
		List<SymbolInfo> old;
		synchronized (temporaries) {
			old = new ArrayList<>(temporaries);
			temporaries.clear();
		}
		for (SymbolInfo t : old) {
			gdb.command("-var-delete " + t.getPath());
		}
		selectedFrame = 0;
		print(gdb.describeStop());
		readThreads();
		readFrames();
		readVariables();
		fireBusy();
		if (!frames.isEmpty()) {
			showSource(frames.get(0));
		}
		if (autoStep || autoResume) {
			Timer timer = new Timer(delay, e -> addTask(task(() -> {
				if (isPaused() && (autoStep || autoResume)) {
					run(autoStep ? DebugCommand.STEP_INTO : DebugCommand.RESUME);
				}
			})));
			timer.setRepeats(false);
			timer.start();
		}
	}

	/** Continues the program (how: an -exec- command) and waits on the worker for its next stop or its end. */
	private void go(String how, boolean step) throws IOException {
		stepping = step;
		going = true;
		fireBusy();
		readThreads();
		ItemsEvent empty = new ItemsEvent(this, new ArrayList<StackFrameInfo>(), -1, false, true, label);
		for (ItemsListener l : frameListeners.getListeners()) {
			l.onChange(empty);
		}
		try {
			gdb.resume(how);
		} finally {
			going = false;
			stepping = false;
		}
		if (gdb.hasExited()) {
			end("The program ended.", null);
		} else {
			stopped();
		}
	}

	/** Steps (next, step or finish; by instruction when set), over functions without line information when filter is set. */
	private void step(String how, boolean filter) throws IOException {
		gdb.command("-gdb-set step-mode " + (filter && filtered ? "off" : "on"));
		go(instructionSteps && !how.equals("finish") ? how + "-instruction" : how, true);
	}

	private void run(DebugCommand command) throws IOException {
		switch (command) {
		case STEP_OVER -> step("next", true);
		case STEP_INTO -> step("step", true);
		case STEP_OUT -> step("finish", true);
		case FORCED_STEP_OVER -> step("next", false);
		case FORCED_STEP_INTO -> step("step", false);
		case FORCED_STEP_OUT -> step("finish", false);
		case RUN_TO_CURSOR -> {
			if (cursorFile != null && cursorLine > 0) {
				go("until " + GdbDebugSession.quote(cursorFile + ":" + cursorLine), false);
			}
		}
		case SUSPEND -> halt();
		case RESUME -> go("continue", false);
		case DETACH -> end("Detached from the program.", "-target-detach");
		case CLOSE -> end("The program was ended.", null);
		case INVOKE, NEW_INSTANCE -> print(label + " is a native program: it has no methods to invoke or classes to instantiate.\n");
		}
	}

	/** Shows gdb's threads under their group; the current one is selected while the program stands, else its group. */
	private void readThreads() {
		NodeWrapper<ThreadSnapshot> tree = new NodeWrapper<>(null, null, true, false);
		Map<ThreadGroupInfo, ItemCollection<ThreadSnapshot>> groups = new LinkedHashMap<>();
		List<ThreadRef> threads = new ArrayList<>(gdb.getThreads());
		ThreadSnapshot marker = null;
		for (ThreadRef thread : threads) {
			ThreadGroupInfo group = thread.getOwner();
			ItemCollection<ThreadSnapshot> parent = group == null ? tree : groups.computeIfAbsent(group, g -> {
				ItemCollection<ThreadSnapshot> node = tree.createChild(g, true, true);
				tree.addChild(node);
				return node;
			});
			parent.addChild(parent.createChild(thread, false, true));
			if ("*".equals(thread.getThreadName())) {
				marker = thread;
			}
		}
		if (!isPaused() || marker == null) {
			marker = groups.isEmpty() ? null : groups.keySet().iterator().next();
		}
		fireThreads(new EntryCollectionEvent(this, tree, threads, null, Settings.THREADS, stepping));
		fireThreads(new EntryCollectionEvent(this, tree, threads, null, Settings.STATE, stepping));
		fireThreads(new EntryCollectionEvent(this, tree, threads, marker, Settings.SELECTION, stepping));
	}

	private void fireThreads(EntryCollectionEvent event) {
		for (ChangeListener3 l : threadListeners.getListeners()) {
			l.onChange(event);
		}
	}

	private void readFrames() {
		frames = new ArrayList<>(gdb.getFrames());
		if (selectedFrame >= frames.size()) {
			selectedFrame = frames.isEmpty() ? -1 : 0;
		}
		ItemsEvent event = new ItemsEvent(this, frames, selectedFrame, isPaused(), true, label);
		for (ItemsListener l : frameListeners.getListeners()) {
			l.onChange(event);
		}
	}

	/** Shows the variables of the selected frame and the watches in place of the last ones. */
	private void readVariables() {
		List<ValueNode3> old = shownItems;
		List<ValueNode3> items = new ArrayList<>();
		List<Entry> entries = new ArrayList<>();
		if (isPaused() && selectedFrame >= 0) {
			for (SymbolInfo variable : gdb.getFrameVariables()) {
				items.add(new Row(variable));
			}
			for (String w : new ArrayList<>(watches)) {
				Row row = rowFor(w);
				items.add(row);
				entries.add(new Entry(w, row.text));
			}
		}
		EntriesEvent watched = new EntriesEvent(this, entries, !isPaused(), false);
		for (SessionListener2 l : sessionListeners.getListeners()) {
			l.onChange(watched);
		}
		shownItems = items;
		ItemListEvent removed = new ItemListEvent(this, old);
		ItemListEvent created = new ItemListEvent(this, items);
		for (StateListener5 l : itemListeners.getListeners()) {
			l.onDeleted(removed);
			l.onCreated(created);
		}
	}

	/** A row for an expression in the current frame (an error row when gdb cannot read it). */
	private Row rowFor(String expression) {
		SymbolInfo[] result = new SymbolInfo[1];
		try {
			gdb.evaluate(expression, null, null, null, null, false, result, 0);
		} catch (ViewerException e) {
			result[0] = new SymbolInfo(expression, String.valueOf(e.getMessage()));
		}
		if (!result[0].isPlaceholder()) {
			synchronized (temporaries) {
				temporaries.add(result[0]);
			}
		}
		return new Row(result[0]);
	}

	private void showSource(StackFrameInfo frame) {
		String file = frame.getFilePath() == null ? null : expandPath(frame.getFilePath());
		int line = frame.getLineNumber();
		if (file != null && line > 0) {
			SwingUtilities.invokeLater(() -> {
				MainWindow window = MainWindow.current();
				if (window != null) {
					window.openFile(file, line, 'd');
				}
			});
		}
	}

	private void fireBusy() {
		FlaggedLabelEvent event = new FlaggedLabelEvent(this, isPaused(), stepping, label);
		for (ValueListener l : valueListeners.getListeners()) {
			l.onValueChanged(event);
		}
	}

	private void firePlaying() {
		FlaggedSourceEvent event = new FlaggedSourceEvent(this, autoStep || autoResume);
		for (PlayerListener l : playerListeners.getListeners()) {
			l.onChange(event);
		}
	}

	/**
	 * A row of the variables trees: a gdb variable object (null for the selected frame, whose children are its
	 * variables) and the text of its value read at the last stop.
	 */
	private final class Row implements ValueNode3 {
		final SymbolInfo symbol;
		final String text;
		private final EnumSet<Flag> states = EnumSet.noneOf(Flag.class);
		private boolean showType = verbose;
		private int index = 10;
		private int width;
		private int height;

		Row(SymbolInfo symbol) {
			this.symbol = symbol;
			if (symbol == null) {
				text = label;
			} else if (symbol.isPlaceholder()) {
				text = symbol.getSignature();
				states.add(Flag.IS_ERROR);
			} else {
				text = gdb.valueToString(new TypeRef3(symbol), 200);
			}
		}

		boolean hasChildren() {
			return symbol == null || (!symbol.isPlaceholder() && symbol.getSequence() > 0);
		}

		String name() {
			return symbol == null ? label : symbol.isPlaceholder() ? symbol.getQualifiedName() : symbol.getName();
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public void setHeight(int height) {
			this.height = height;
		}

		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public void setWidth(int width) {
			this.width = width;
		}

		@Override
		public int getIndex() {
			return index;
		}

		@Override
		public void setIndex(int index) {
			this.index = index;
		}

		@Override
		public ColorRole getContext() {
			return ColorRole.NOT_APPLICABLE;
		}

		@Override
		public EnumSet<Flag> getStates() {
			EnumSet<Flag> s = states.clone();
			if (symbol != null && watchpoints.containsKey(symbol.getQualifiedName())) {
				s.add(Flag.MODIFICATION_WATCHED);
			}
			return s;
		}

		@Override
		public String getDisplayName() {
			return name();
		}

		@Override
		public DelimitedString getPresentation() {
			return new DelimitedString(text);
		}

		/** The C expression of the row. */
		@Override
		public String formatChild(String name, ValueNode3 val) {
			return symbol == null ? null : symbol.getQualifiedName();
		}

		@Override
		public Object getValue() {
			return this;
		}

		@Override
		public TypeKind getLocation() {
			return hasChildren() ? TypeKind.OBJECT : TypeKind.PRIMITIVE;
		}

		@Override
		public String getText() {
			return getTypeName();
		}

		@Override
		public EnumSet<Modifier> getFlags() {
			EnumSet<Modifier> flags = EnumSet.noneOf(Modifier.class);
			if (symbol != null && !symbol.isPlaceholder()) {
				flags.add(Modifier.CATEGORY_WATCHABLE);
				flags.add(gdb.isArray(symbol) ? Modifier.CATEGORY_ARRAY : Modifier.VALUE_VIEW);
			}
			return flags;
		}

		/** Shows the row's type before its name, or not. */
		@Override
		public void setVisible(boolean visible) {
			showType = visible;
		}

		@Override
		public String getTypeName() {
			return symbol == null ? null : symbol.getSignature();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Row && Objects.equals(name(), ((Row) o).name())
					&& Objects.equals(formatChild(null, null), ((Row) o).formatChild(null, null));
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(formatChild(null, null));
		}

		@Override
		public String toString() {
			String type = getTypeName();
			return symbol == null ? text : (showType && type != null ? type + " " : "") + name() + " = " + text;
		}
	}

	private static Row rowOf(ValueNode3 node) {
		return node instanceof Row ? (Row) node : null;
	}

	/** Puts the children of a row under it: a frame's variables, a structure's members, an array's elements. */
	private void fill(ItemCollection<ValueNode3> node) {
		Row row = rowOf(node.getUserObject());
		node.removeAllChildren();
		if (row == null || !isPaused()) {
			return;
		}
		List<SymbolInfo> children = row.symbol == null ? gdb.getFrameVariables()
				: gdb.getChildren(row.symbol, 0, (int) row.symbol.getSequence());
		for (SymbolInfo child : children) {
			Row r = new Row(child);
			node.addChild(node.createChild(r, r.hasChildren(), false));
		}
	}

	// ---- commands

	@Override
	public void addRow(String name, Object targetObj, Component panel, int checkboxState, int disabled, int repopulate,
			Object callback) {
		DebugCommand command = panel instanceof MenuBuilder ? ((MenuBuilder) panel).commandOf(name) : null;
		if (command == DebugCommand.SUSPEND) {
			halt();
		} else if (command != null) {
			if (command == DebugCommand.DETACH || command == DebugCommand.CLOSE) {
				halt();
			}
			addTask(task(() -> run(command)));
		}
	}

	@Override
	public void halt() {
		if (!ended && gdb.isBusy()) {
			try {
				gdb.interrupt();
			} catch (IOException e) {
				print("gdb: " + e.getMessage() + "\n");
			}
		}
	}

	@Override
	public void closeView() {
		halt();
		addTask(task(() -> end("Detached from the program.", "-target-detach")));
	}

	@Override
	public void setNamedInt(String string, int state) {
		cursorFile = string;
		cursorLine = state;
	}

	@Override
	public void configure(boolean strictMode, boolean checkboxState, int entries) {
		autoStep = strictMode;
		autoResume = checkboxState;
		delay = Math.max(1, entries);
		firePlaying();
		if ((autoStep || autoResume) && isPaused()) {
			addTask(task(() -> run(autoStep ? DebugCommand.STEP_INTO : DebugCommand.RESUME)));
		}
	}

	@Override
	public void setLevel(int level) {
		delay = Math.max(1, level);
	}

	@Override
	public void setDelay(int entries) {
		instructionSteps = entries != 0;
	}

	@Override
	public void setEnabledFlag(boolean override) {
		filtered = override;
	}

	@Override
	public boolean isEnabled() {
		return filtered;
	}

	@Override
	public void setDirty(boolean dirty) {
		stopAtBreakpoints = dirty;
		if (dirty && autoResume) {
			autoResume = false;
			firePlaying();
		}
	}

	@Override
	public void setLocked(boolean override) {
		verbose = override;
	}

	@Override
	public void reset() {
		cursorFile = null;
		cursorLine = -1;
		stepping = false;
	}

	// ---- state for the panel

	@Override
	public boolean isBusy() {
		return stepping;
	}

	@Override
	public boolean isRunning() {
		return !ended && going;
	}

	@Override
	public boolean isPaused() {
		return !ended && !going && !gdb.hasExited();
	}

	@Override
	public boolean isAttached() {
		return !ended;
	}

	@Override
	public boolean canStep() {
		return isPaused();
	}

	@Override
	public boolean canStop() {
		return isRunning();
	}

	@Override
	public boolean canClose() {
		return !ended;
	}

	@Override
	public boolean isFrozen() {
		return isPaused() && stopAtBreakpoints;
	}

	@Override
	public boolean hasPending() {
		return !isIdle();
	}

	@Override
	public String getStatus() {
		return ended ? "ended" : stepping ? "stepping" : isRunning() ? "running" : "suspended";
	}

	/** Whether the session can step (MenuBuilder disables the steps otherwise). */
	@Override
	public boolean hasChanges() {
		return !ended;
	}

	@Override
	public int getKind() {
		return KIND_NATIVE;
	}

	@Override
	public int getMode() {
		return KIND_NATIVE;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public TreeSettings getSettings() {
		return settings;
	}

	/** gdb's reverse execution is not asked for: nothing can be undone or redone. */
	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public boolean canRedo() {
		return canUndo();
	}

	@Override
	public boolean canEdit() {
		return canStep();
	}

	@Override
	public boolean canInspect() {
		return canStep();
	}

	@Override
	public void setOutput(TextListener listener) {
		output = listener;
	}

	@Override
	public void runLater(Runnable task) {
		addTask(task(task::run));
	}

	@Override
	public void flush() {
		wakeWorker();
	}

	@Override
	public void flushQueue() {
		wakeWorker();
	}

	@Override
	public void refresh() {
		addTask(task(this::readVariables));
	}

	@Override
	public void refreshAll() {
		addTask(task(() -> {
			readThreads();
			readFrames();
			readVariables();
			fireBusy();
		}));
	}

	@Override
	public void refreshLayout() {
		SwingUtilities.invokeLater(() -> {
			for (Component c : panels) {
				c.revalidate();
				c.repaint();
			}
		});
	}

	@Override
	public void updateTitle() {
		refreshAll();
	}

	@Override
	public void addPanel(Component override) {
		panels.add(override);
	}

	@Override
	public void attachPanel(Component panel) {
		addPanel(panel);
	}

	@Override
	public void removePanel(Component panel) {
		panels.remove(panel);
	}

	// ---- threads and frames chosen in the panel

	@Override
	public String describe(Object condition) {
		if (condition instanceof ThreadRef) {
			setHandler((ThreadRef) condition);
		}
		return String.valueOf(condition);
	}

	@Override
	public void setHandler(ThreadSnapshot snapshot) {
		if (snapshot instanceof ThreadRef && isPaused()) {
			addTask(task(() -> {
				gdb.selectThread((ThreadRef) snapshot);
				selectedFrame = 0;
				readFrames();
				readVariables();
			}));
		}
	}

	@Override
	public void selectByName(String name) {
		for (ThreadRef thread : new ArrayList<>(gdb.getThreads())) {
			if (name.equals(thread.getThreadName2())) {
				setHandler(thread);
				return;
			}
		}
	}

	@Override
	public void select(List<? extends Tag> items, int index) {
		if (items != frames || index < 0 || index >= items.size()) {
			return;
		}
		addTask(task(() -> {
			StackFrameInfo frame = frames.get(index);
			selectedFrame = index;
			gdb.selectFrame(frame);
			readVariables();
			showSource(frame);
		}));
	}

	@Override
	public void addItems(List<? extends Tag> list, int index) {
		select(list, index);
	}

	@Override
	public void clearSelection() {
		addTask(task(() -> {
			selectedFrame = -1;
			readVariables();
		}));
	}

	@Override
	public boolean sameValue(Object objectA, Object objectB) {
		return Objects.equals(objectA, objectB);
	}

	/** A source path of gdb's (absolute, or relative to the program's folder) that exists, or null. */
	@Override
	public String expandPath(String path) {
		File f = new File(path);
		if (!f.isAbsolute()) {
			f = new File(new File(label).getAbsoluteFile().getParentFile(), path);
		}
		return f.exists() ? f.getAbsolutePath() : null;
	}

	// ---- the variables and watches

	@Override
	public ValueNode3 rootValue(DebugContext context) {
		return new Row(null);
	}

	@Override
	public void requestValues(ItemCollection<ValueNode3> source, ItemCollection<ValueNode3> target,
			ValuePairListener listener, boolean flag1, boolean flag2) {
		addTask(task(() -> {
			fill(target);
			listener.onPair(source, target);
		}));
	}

	@Override
	public void updateValues(DebugContext context, ItemCollection<ValueNode3> root, boolean flag) {
		fill(root);
	}

	@Override
	public void collapse(ItemCollection<?> tree) {
		tree.removeAllChildren();
	}

	@Override
	public String titleOf(ValueNode3 node) {
		Row row = rowOf(node);
		return row == null ? String.valueOf(node) : row.name();
	}

	@Override
	public String describe(ValueNode3 node, Value value) {
		Row row = rowOf(node);
		return row == null ? String.valueOf(value) : row.name() + " = " + row.text;
	}

	@Override
	public void attachItem(ValueNode3 node, String name, TextListener listener) {
		listener.onText(name + ": " + describe(node, null) + "\n");
	}

	@Override
	public void setProperty(String name, ValueVisitor visitor) {
		addTask(task(() -> visitor.visit(rowFor(name))));
	}

	@Override
	public void reload(ValueNode3 node) {
		refresh();
	}

	@Override
	public Value getNodeValue(ValueNode3 node) {
		Row row = rowOf(node);
		return row == null || row.symbol == null || row.symbol.isPlaceholder() ? null
				: new NativeValue(new TypeRef3(row.symbol));
	}

	@Override
	public Type typeOf(ValueNode3 node) {
		Row row = rowOf(node);
		return row == null || row.symbol == null ? null : row.symbol.getOwner();
	}

	@Override
	public void editValue(Component owner, ValueNode3 node) {
		Row row = rowOf(node);
		if (row == null || row.symbol == null) {
			return;
		}
		String text = JOptionPane.showInputDialog(owner, row.name() + " =", row.text);
		if (text != null) {
			setValueFor(text, node);
		}
	}

	/** Assigns the value of a C expression to the row's variable. */
	@Override
	public void setValueFor(String text, ValueNode3 node) {
		Row row = rowOf(node);
		if (row == null || row.symbol == null || row.symbol.isPlaceholder()) {
			return;
		}
		addTask(task(() -> {
			KeyValueNode result = gdb.command("-var-assign " + row.symbol.getPath() + " " + GdbDebugSession.quote(text));
			if ("error".equals(result.key)) {
				fireEventD(new FlaggedMessageEvent(this, true, row.name() + ": " + result.getValueOf("msg")));
			}
			readVariables();
		}));
	}

	@Override
	public void setValue(String text, ValueAndType value) {
		for (ValueNode3 node : shownItems) {
			Row row = rowOf(node);
			if (row != null && row.name().equals(text) && value.value() instanceof NativeValue) {
				setValueFor(((NativeValue) value.value()).getHandle().getOwner().getQualifiedName(), node);
			}
		}
	}

	@Override
	public void watchModification(Component owner, ValueNode3 node, String title) {
		watch(node, false);
	}

	@Override
	public void watchAll(Component owner, ValueNode3 node, String title) {
		watch(node, true);
	}

	@Override
	public void breakOn(ValueNode3 node) {
		watch(node, false);
	}

	/** Sets a gdb watchpoint on the row's expression: the program stops when it changes (with access, when it is read too). */
	private void watch(ValueNode3 node, boolean access) {
		Row row = rowOf(node);
		if (row == null || row.symbol == null) {
			return;
		}
		String expression = row.symbol.getQualifiedName();
		addTask(task(() -> {
			KeyValueNode result = gdb.command("-break-watch " + (access ? "-a " : "") + GdbDebugSession.quote(expression));
			XmlAttributes point = result.findChild(access ? "hw-awpt" : "wpt");
			if (point == null) {
				print(expression + ": " + result.getValueOf("msg") + "\n");
				return;
			}
			watchpoints.put(expression, point.getValueOf("number"));
			print("Watching " + expression + ".\n");
		}));
	}

	@Override
	public void clearWatch(Component owner, ValueNode3 node, String title) {
		Row row = rowOf(node);
		if (row == null || row.symbol == null) {
			return;
		}
		addTask(task(() -> {
			String number = watchpoints.remove(row.symbol.getQualifiedName());
			if (number != null) {
				gdb.command("-break-delete " + number);
				print("No longer watching " + row.symbol.getQualifiedName() + ".\n");
			}
		}));
	}

	@Override
	public void setToggle(ValueNode3 node, boolean visible, boolean enabled, boolean hidden) {
		if (hidden) {
			clearWatch(null, node, null);
		} else if (enabled) {
			watch(node, visible);
		}
	}

	@Override
	public void addWatch(TreePath path, ValueNode3 node, Component owner) {
		Row row = rowOf(node);
		if (row != null && row.symbol != null) {
			addNamedRef(row.symbol.getQualifiedName(), owner);
		}
	}

	@Override
	public void addNamedRef(String string, Component override) {
		if (string == null || string.isBlank() || isNameTaken(string)) {
			return;
		}
		watches.add(string.trim());
		refresh();
	}

	@Override
	public void loadNames(List<String> names) {
		for (String n : names) {
			if (!isNameTaken(n)) {
				watches.add(n);
			}
		}
		refresh();
	}

	@Override
	public List<String> getNames() {
		return new ArrayList<>(watches);
	}

	@Override
	public boolean isNameTaken(String name) {
		return watches.contains(name.trim());
	}

	@Override
	public String validateName(String name) {
		if (name.isBlank() || !DebugWindow.isValidScopeText(name.replaceAll("\\[\\d+\\]", "").replace("->", "."))) {
			return "Not a variable or member name: " + name;
		}
		return isNameTaken(name) ? name + " is watched already." : null;
	}

	@Override
	public void setOption(String option, boolean clear, ScopeVisitor visitor) {
		if (clear) {
			watches.remove(option);
		} else if (!isNameTaken(option)) {
			watches.add(option);
		}
		refresh();
	}

	@Override
	public SuggestionProvider getCurrentView() {
		return input -> {
			List<String> names = new ArrayList<>();
			for (ValueNode3 node : shownItems) {
				Row row = rowOf(node);
				if (row != null && row.name().startsWith(input)) {
					names.add(row.name());
				}
			}
			return names;
		};
	}

	@Override
	public void insertEntry(IndexProvider list, String name, int index, boolean loadIcon) {
		if (!isNameTaken(name)) {
			watches.add(Math.max(0, Math.min(index, watches.size())), name);
			refresh();
		}
	}

	/** Watches the given elements of an array. */
	@Override
	public void addIndexedRow(String name, int checkboxState, IndexProvider arrayPanel, Object task_list,
			List<Integer> list) {
		for (Integer i : list) {
			addNamedRef(name + "[" + i + "]", null);
		}
	}

	@Override
	public void openDialog(String title, String[] object, boolean checkboxState, StringCallback callback,
			Component panel) {
		Object choice = JOptionPane.showInputDialog(panel, title, title, JOptionPane.PLAIN_MESSAGE, null,
				object, object.length > 0 ? object[0] : null);
		if (choice != null) {
			callback.accept(choice.toString());
		}
	}

	@Override
	public void showDialog(String title, String text, Component owner) {
		addTask(task(() -> {
			String answer = text + " = " + rowFor(text).text;
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(owner, answer, title,
					JOptionPane.INFORMATION_MESSAGE));
		}));
	}

	@Override
	public void showTypedValue(Component owner, ValueAndType value, String title) {
		JOptionPane.showMessageDialog(owner, value.value() instanceof NativeValue && isPaused()
				? gdb.valueToString(((NativeValue) value.value()).getHandle(), 0) : String.valueOf(value.value()), title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public void showPopup(NodeContext context, Point location) {
		new MenuOwner(this, null, context.getValue(), context.getType(), context.getLabel(), context.getDisplayName(),
				context.getScope(), null, location, getMode()).open(true);
	}

	// ---- the viewers' view of the session (values and types by expression)

	@Override
	public ValueAndType lookupValue(String text) {
		Row row = isPaused() ? rowFor(text) : null;
		return row == null || row.symbol.isPlaceholder() ? null
				: new ValueAndType(new NativeValue(new TypeRef3(row.symbol)), row.symbol.getOwner(), false);
	}

	@Override
	public ValueAndType lookupType(String text) {
		if (!isPaused()) {
			return null;
		}
		try {
			return new ValueAndType(null, gdb.getType(text.trim()), false);
		} catch (NoSuchTypeException e) {
			return null;
		}
	}

	@Override
	public ViewerEntry[] openViewers(Object owner, String text, boolean flag1, String text2, boolean flag2,
			boolean flag3, ViewerCallback callback, Scope scope, DebugContext context) {
		ValueAndType value = lookupValue(text);
		// a canvas asking for the viewers of its own expression is not given another canvas
		if (value != null && !(owner instanceof ActionHost)) {
			new MenuOwner(this, null, value.value(), value.declaredType(), text, text2, scope, null, null, getMode())
					.open(true);
		}
		return new ViewerEntry[0];
	}

	@Override
	public ValueNode3 createRootNode(DebugContext context, Value value, Type type, ActivationCheck check, String text,
			boolean visible) {
		return isPaused() ? rowFor(text) : new Row(new SymbolInfo(text, getStatus()));
	}

	/** Reads the row's variable object again (gdb's -var-update). */
	@Override
	public void updateRootNode(DebugContext context, ValueNode3 node, Value value, Type type, ActivationCheck check) {
		Row row = rowOf(node);
		if (row != null && row.symbol != null && !row.symbol.isPlaceholder() && isPaused()) {
			try {
				gdb.command("-var-update " + row.symbol.getPath());
			} catch (IOException e) {
				print("gdb: " + e.getMessage() + "\n");
			}
		}
	}

	@Override
	public List<? extends ActivationCheck> getOptions(Type type1, Type type2) {
		return List.of(this::isPaused);
	}

	@Override
	public Scope currentScope() {
		return gdb.getContextScope();
	}

	/** The types gdb relates to the value's type, as the types to show the value as. */
	@Override
	public List<? extends TypedValue3> typesOf(Value value, Type type) {
		List<TypedValue3> types = new ArrayList<>();
		if (type instanceof PlaceholderType) {
			for (PlaceholderType related : gdb.getRelatedTypes((PlaceholderType) type)) {
				types.add(new TypedValue3() {
					public Type getType() { return related; }
					public String getName() { return related.getName(gdb); }
					public boolean isConstant() { return related == type; }
				});
			}
		}
		return types;
	}

	@Override
	public void runWithContext(DebugContextListener listener) {
		addTask(task(() -> listener.onContext(gdb)));
	}

	@Override
	public void updateViewer(Viewer viewer, Value value, DebugContext context, ViewerUpdateData data) {
		refresh();
	}

	// ---- listeners

	@Override
	public void addValueListener(ValueListener listener) {
		valueListeners.add(listener);
	}

	@Override
	public void removeValueListener(ValueListener listener) {
		valueListeners.remove(listener);
	}

	@Override
	public void addPlayerListener(PlayerListener listener) {
		playerListeners.add(listener);
	}

	@Override
	public void removePlayerListener(PlayerListener listener) {
		playerListeners.remove(listener);
	}

	@Override
	public void addViewListener(ItemsListener listener) {
		frameListeners.add(listener);
	}

	@Override
	public void removeViewListener(ItemsListener listener) {
		frameListeners.remove(listener);
	}

	@Override
	public void addSessionListener(SessionListener2 listener) {
		sessionListeners.add(listener);
	}

	@Override
	public void removeSessionListener(SessionListener2 sessionListener) {
		sessionListeners.remove(sessionListener);
	}

	@Override
	public void addTaskListener(ChangeListener3 listener) {
		threadListeners.add(listener);
	}

	@Override
	public void removeTaskListener(ChangeListener3 taskListener) {
		threadListeners.remove(taskListener);
	}

	@Override
	public void addStateListener(StateListener5 listener) {
		itemListeners.add(listener);
	}

	@Override
	public void removeStateListener(StateListener5 stateListener) {
		itemListeners.remove(stateListener);
	}
}
