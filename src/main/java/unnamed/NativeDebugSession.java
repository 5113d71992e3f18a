package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import solsavo.Viewer;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

/**
 * A native (C/C++) debug session as the debugger panel (MenuBuilder) sees it, the {@link DebugViewer} that drives
 * a {@link GdbDebugSession}: at each stop it shows gdb's threads ({@link ThreadRef} in their {@link ThreadGroupRef})
 * in the threads tree, the frames of the current thread ({@link StackFrameInfo}) in the call stack, and the
 * variables of the selected frame and the watches in the variables trees, as value nodes over gdb's variable
 * objects ({@link MemberListNode} for the frame, {@link ResultNode} for a variable and its members,
 * {@link ExpressionNode} for a watch); their values reach the viewers as {@link NativeValue}s with gdb as their
 * {@link DebugContext}. The panel's commands run on the session's worker thread ({@link DeferredUpdate});
 * suspending interrupts the running program at once.
 */
public class NativeDebugSession extends DebugViewer implements TreeSource {
	/** The kind of the session: a native program under gdb. */
	static final int KIND_NATIVE = GdbDebugSession.LANGUAGE_NATIVE;

	/**
	 * Every gdb command is meant to run on the worker. Only the calls noted below talk to gdb from
	 * the caller's thread.
	 */
	private final GdbDebugSession gdb;
	private Thread worker;

	/**
	 * This list is replaced, never changed in place. select() compares by identity, so only the
	 * list last shown in the call stack is accepted.
	 */
	private List<StackFrameInfo> frames = new ArrayList<>();
	/**
	 * This is -1 when no frame is selected or gdb reports none.
	 */
	private int selectedFrame;
	/** The variable objects made for expressions since the last stop (deleted at the next). */
	private final List<SymbolInfo> temporaries = new ArrayList<>();
	/** The gdb watchpoints set from the variables trees: their numbers by expression. */
	private final Map<String, String> watchpoints = new HashMap<>();

	/** Whether the program was continued and has not stopped since. */
	private volatile boolean going;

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
		// The main window and the panel are used on the event thread. The worker starts only once
		// the panel holds the session.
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
		Breakpoints.addSession(this);
		// A daemon worker does not keep the JVM alive.
		worker = new Thread(() -> work(() -> gdb), "gdb worker " + label);
		worker.setDaemon(true);
		worker.start();
		addContextTask(new NotifyingFilter(this, this::printOutput));
		// The first task shows the stop at main.
		addTask(task(this::stopped));
	}

	/** A body of a worker task; what gdb fails at goes to the session's output. */
	private interface Body {
		void run() throws IOException;
	}

	private Action2 task(Body body) {
		// Failures become output lines instead of exceptions, so the worker keeps running. Once
		// the session has ended, queued bodies are skipped.
		return () -> {
			try {
				if (!ended) {
					body.run();
				}
			} catch (IOException | RuntimeException e) {
				printOutput("gdb: " + e.getMessage() + "\n");
			}
			return true;
		};
	}

	/** The session ends (with what gdb and the program printed last): gdb goes, the panel lets the session go. */
	private void end(String message, String command) {
		// Ending happens once. Later calls, such as a detach after a kill, do nothing.
		if (ended) {
			return;
		}
		ended = true;
		Breakpoints.removeSession(this);
		// The final command is sent only while gdb still runs. An IOException means gdb is gone
		// already.
		if (command != null && !gdb.hasExited()) {
			try {
				gdb.command(command);
			} catch (IOException e) {
				// gdb is gone already
			}
		}
		gdb.close();
		printOutput(gdb.takeConsole() + message + "\n");
		stop();
		// Tasks still queued now skip their bodies, since ended is set.
		wakeWorker();
		fireDone(new FlaggedMessageEvent(this, false, message));
	}

	// ---- the engine (DebugWindow): gdb's commands and settings

	/** Writes a command line to gdb (on the worker); what gdb answers goes to the output while the protocol is shown (enabled) or when it fails. */
	@Override
	void print(String line) {
		try {
			KeyValueNode answer = gdb.command(line);
			if (enabled || "error".equals(answer.key)) {
				// A missing msg prints as "".
				printOutput(line + ": " + answer.key + " " + Objects.toString(answer.getValueOf("msg"), "") + "\n");
			}
		} catch (IOException e) {
			printOutput("gdb: " + e.getMessage() + "\n");
		}
	}

	/** Sends a command to gdb on the worker; an error it answers comes as a warning event. */
	@Override
	void sendCommand(String command) {
		addTask(task(() -> {
			KeyValueNode answer = gdb.command(command);
			if ("error".equals(answer.key)) {
				firePause(new FlaggedMessageEvent(this, true, command + ": " + answer.getValueOf("msg")));
			} else if (enabled) {
				printOutput(command + ": " + answer.key + "\n");
			}
		}));
	}

	/** Asks gdb for a setting (-gdb-show): the key, gdb's answer and y with the value (n without); null when none came in time. */
	@Override
	String[] lookupKeys(String key, int timeoutMillis) {
		// No command is sent while gdb is busy (program running) or gone; the caller gets null.
		if (ended || gdb.isBusy()) {
			return null;
		}
		try {
			// The command runs on a pool thread so the caller waits at most timeoutMillis. On
			// timeout the command is not stopped.
			KeyValueNode answer = CompletableFuture.supplyAsync(() -> {
				try {
					return gdb.command("-gdb-show " + key);
				} catch (IOException e) {
					// Wrapped, it reaches get() as an ExecutionException and yields null.
					throw new UncheckedIOException(e);
				}
			}).get(timeoutMillis, TimeUnit.MILLISECONDS);
			String value = answer.getValueOf("value");
			// For example, a value of "80" gives {key, answer.key, "y80"}, and no value gives "n".
			return new String[] { key, answer.key, value == null ? "n" : "y" + value };
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			return null;
		}
	}

	/** Detaches gdb from the program (CloseHandler, on the worker) and ends the session. */
	@Override
	void closeWindow() {
		end("Detached from the program.", "-target-detach");
	}

	/** The user ended the program (ExitCondition): gdb kills it as it goes. */
	@Override
	void onConfirm() {
		end("The program was ended.", null);
	}

	/** A command of the panel (see MenuBuilder.commandOf): it runs on the worker, brought there by a DeferredUpdate. */
	@Override
	void applyUpdate(String name, Object target, Component panel, int checkboxState, int disabled, int repopulate,
			Object callback) {
		DebugCommand command = panel instanceof MenuBuilder ? ((MenuBuilder) panel).commandOf(name) : null;
		if (command == null) {
			return;
		}
		// Already on the worker, the command runs straight away instead of being queued again as a
		// DeferredUpdate.
		if (Thread.currentThread() == worker) {
			task(() -> run(command)).isCancelled();
			return;
		}
		// go() waits in gdb.resume on the worker until the program stops, so queued commands sit
		// behind it. Interrupting first lets the worker reach them.
		if (command == DebugCommand.SUSPEND || command == DebugCommand.DETACH || command == DebugCommand.CLOSE) {
			halt();
		}
		// Suspending needs only the interrupt.
		if (command != DebugCommand.SUSPEND) {
			addTask(new DeferredUpdate(this, name, target, panel, checkboxState, disabled, repopulate, callback));
		}
	}

	/** Fills target with the rows of gdb's variable objects (children of node), each a ResultNode; whether they changed. */
	@Override
	boolean showChildren(DebugSession session, ValueNode5 node, ItemCollection<ValueNode3> target, List<?> children,
			List<?> previous, boolean autoSelect, Object selection, boolean preferExpanded, boolean expanded,
			boolean showDetail, Type declaredType, NodeKind access) {
		// Rows are compared by their labels, before and after. The same labels in the same order
		// count as no change.
		List<String> before = new ArrayList<>();
		for (ItemCollection<ValueNode3> c : target.getChildren()) {
			before.add(String.valueOf(c.getUserObject()));
		}
		target.removeAllChildren();
		List<String> after = new ArrayList<>();
		for (Object child : children) {
			ResultNode n = new ResultNode(this, node, (SymbolInfo) child);
			n.init(session, ColorRole.NOT_APPLICABLE, false, false, false, null, null, showDetail, declaredType);
			Row row = row(n);
			target.addChild(target.createChild(row, row.hasChildren(), n.isSelectable()));
			after.add(row.toString());
		}
		return !before.equals(after);
	}

	/** The milliseconds between two steps of auto-step and auto-resume. */
	@Override
	void setRepeatDelay(int delay) {
		// The delay is at least 1 ms; 0 or a negative value gives 1.
		this.delay = Math.max(1, delay);
	}

	// ---- the program stopped or runs: threads, frames and variables

	/** Runs on the worker when the program stopped: shows the stop and reads everything again. */
	private void stopped() throws IOException {
		List<SymbolInfo> old;
		// The list is taken and cleared under the lock, and the gdb commands run outside it.
		synchronized (temporaries) {
			old = new ArrayList<>(temporaries);
			temporaries.clear();
		}
		for (SymbolInfo t : old) {
			gdb.command("-var-delete " + t.getPath());
		}
		// Every stop shows the innermost frame again.
		selectedFrame = 0;
		printOutput(gdb.describeStop());
		// Order matters: readFrames sets selectedFrame (-1 when there are no frames), and
		// readVariables reads it.
		readThreads();
		readFrames();
		readVariables();
		fireBusy();
		if (!frames.isEmpty()) {
			showSource(frames.get(0));
		}
		if (autoStep || autoResume) {
			// The timer fires on the event thread and only queues a task. The flags and the pause
			// are checked again then, since the user may have changed them during the delay.
			Timer timer = new Timer(delay, e -> addTask(task(() -> {
				if (isPaused() && (autoStep || autoResume)) {
					run(autoStep ? DebugCommand.STEP_INTO : DebugCommand.RESUME);
				}
			})));
			// Each stop schedules just one step. The next stop schedules the next, which makes the
			// loop.
			timer.setRepeats(false);
			timer.start();
		}
	}

	/** Continues the program (how: an -exec- command) and waits on the worker for its next stop or its end. */
	private void go(String how, boolean step) throws IOException {
		stepping = step;
		// Set before the threads are read, so the panel sees the program as running and
		// readThreads selects a group. The call stack is emptied meanwhile.
		going = true;
		fireBusy();
		readThreads();
		fireFrames(new ItemsEvent(this, new ArrayList<StackFrameInfo>(), -1, false, true, label));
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

	/** Steps (next, step or finish; by instruction in that mode), over functions without line information when filter is set. */
	private void step(String how, boolean filter) throws IOException {
		// step-mode off, which steps over functions without line information, is used only when
		// the step filters and filtering is on.
		gdb.command("-gdb-set step-mode " + (filter && filtered ? "off" : "on"));
		// finish has no instruction form. In instruction mode "next" becomes "next-instruction".
		go(executionMode == ExecutionMode.INSTRUCTION && !how.equals("finish") ? how + "-instruction" : how, true);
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
				// Nothing happens without a cursor file and a positive line.
				go("until " + GdbDebugSession.quote(cursorFile + ":" + cursorLine), false);
			}
		}
		case SUSPEND -> halt();
		case RESUME -> go("continue", false);
		case DETACH -> new CloseHandler(this).isCancelled();
		case CLOSE -> new ExitCondition(this).isCancelled();
		case INVOKE, NEW_INSTANCE -> printOutput(label + " is a native program: it has no methods to invoke or classes to instantiate.\n");
		}
	}

	/** Sets or clears the breakpoint in gdb too (on the worker, so at the next stop while the program runs). */
	@Override
	void breakpointChanged(String file, int line, boolean set) {
		String where = file + ":" + line;
		// -f lets gdb keep a breakpoint whose location is not known yet. Clearing by file and line
		// goes through gdb's console command clear.
		addTask(task(() -> gdb.command(set ? "-break-insert -f " + GdbDebugSession.quote(where)
				: "-interpreter-exec console " + GdbDebugSession.quote("clear " + where))));
	}

	/** Shows gdb's threads under their group; the current one is selected while the program stands, else its group. */
	private void readThreads() {
		NodeWrapper<ThreadSnapshot> tree = new NodeWrapper<>(null, null, true, false);
		Map<ThreadGroupInfo, ItemCollection<ThreadSnapshot>> groups = new LinkedHashMap<>();
		List<ThreadRef> threads = new ArrayList<>(gdb.getThreads());
		ThreadSnapshot marker = null;
		for (ThreadRef thread : threads) {
			ThreadGroupInfo group = thread.getOwner();
			// Threads without a group go straight under the root. Groups keep the order they were
			// first seen in.
			ItemCollection<ThreadSnapshot> parent = group == null ? tree : groups.computeIfAbsent(group, g -> {
				ItemCollection<ThreadSnapshot> node = tree.createChild(g, true, true);
				tree.addChild(node);
				return node;
			});
			parent.addChild(parent.createChild(thread, false, true));
			// The thread named "*" marks the current one.
			if ("*".equals(thread.getThreadName())) {
				marker = thread;
			}
		}
		// While the program runs, or when no thread is marked, the first group is selected, or
		// nothing when there are no groups.
		if (!isPaused() || marker == null) {
			marker = groups.isEmpty() ? null : groups.keySet().iterator().next();
		}
		// The same tree goes out three times, for the threads, their state and the selection. Only
		// the last event carries the marker.
		fireThreads(new EntryCollectionEvent(this, tree, threads, null, Settings.THREADS, stepping));
		fireThreads(new EntryCollectionEvent(this, tree, threads, null, Settings.STATE, stepping));
		fireThreads(new EntryCollectionEvent(this, tree, threads, marker, Settings.SELECTION, stepping));
	}

	private void readFrames() {
		frames = new ArrayList<>(gdb.getFrames());
		// The selected index is kept while it is valid, else it falls back to 0, or -1 when there
		// are no frames.
		if (selectedFrame >= frames.size()) {
			selectedFrame = frames.isEmpty() ? -1 : 0;
		}
		fireFrames(new ItemsEvent(this, frames, selectedFrame, isPaused(), true, label));
	}

	/** Shows the variables of the selected frame (ResultNodes) and the watches (ExpressionNodes) in place of the last ones. */
	private void readVariables() {
		List<ValueNode3> items = new ArrayList<>();
		List<Entry> entries = new ArrayList<>();
		// Nothing is read while running or without a selected frame, so the trees get empty lists.
		if (isPaused() && selectedFrame >= 0) {
			for (SymbolInfo variable : gdb.getFrameVariables()) {
				// the frame's this object stands in a NewObjectNode, which reads it from the session
				ValueNode5 n = variable == gdb.getThisObject() ? new NewObjectNode(this, null) : new ResultNode(this, null, variable);
				n.init(gdb, ColorRole.NOT_APPLICABLE, false, false, false, null, null, false, null);
				items.add(row(n));
			}
			// The loop runs over a copy, so a watch added or removed meanwhile does not disturb
			// it.
			for (String w : new ArrayList<>(watches)) {
				Row row = evaluate(w);
				items.add(row);
				entries.add(new Entry(w, row.text));
			}
		}
		showVariables(entries, !isPaused(), items);
	}

	/** The row of a watch or an expression: an ExpressionNode that gdb evaluates in the current frame. */
	private Row evaluate(String expression) {
		ExpressionNode node = new ExpressionNode(this, expression);
		node.load(gdb);
		// Only real variable objects are recorded, to be deleted with -var-delete at the next
		// stop.
		if (!node.value.isPlaceholder()) {
			synchronized (temporaries) {
				temporaries.add(node.value);
			}
		}
		return row(node);
	}

	/** The row of a value node (initialised): labelled with its name and the text of its value as gdb gives it now. */
	private Row row(ValueNode5 node) {
		SymbolInfo s = node.value;
		// The frame's node, which has no symbol, shows the session label. A placeholder shows its
		// signature.
		String text = s == null ? label : s.isPlaceholder() ? s.getSignature() : gdb.valueToString(new TypeRef3(s), 200);
		if (s != null) {
			node.setLabel(new Label(symbolName(s) + " = " + text));
			node.view.setSuffix(symbolName(s));
			// A symbol without children (sequence 0) is shown as a primitive, which matches
			// hasChildren.
			node.view.setPrimitive(s.getSequence() == 0);
			if (!s.isPlaceholder()) {
				node.view.addModifier(Modifier.CATEGORY_WATCHABLE);
				node.view.addModifier(gdb.isArray(s) ? Modifier.CATEGORY_ARRAY : Modifier.VALUE_VIEW);
			}
		}
		return new Row(node.view, text);
	}

	private static String symbolName(SymbolInfo s) {
		return s.isPlaceholder() ? s.getQualifiedName() : s.getName();
	}

	private void showSource(StackFrameInfo frame) {
		String file = frame.getFilePath() == null ? null : expandPath(frame.getFilePath());
		if (file != null && frame.getLineNumber() > 0) {
			openSource(file, frame.getLineNumber());
		}
	}

	/**
	 * A row of the variables trees as the panel reads it: the view ({@link ValueNode6}) of a value node over a gdb
	 * variable object (none for the frame's node, whose children are its variables) and the text of its value.
	 */
	private final class Row implements ValueNode3 {
		final ValueNode6 view;
		final String text;

		Row(ValueNode6 view, String text) {
			this.view = view;
			this.text = text;
		}

		ValueNode5 node() {
			return view.getHandle();
		}

		SymbolInfo symbol() {
			return node().value;
		}

		boolean hasChildren() {
			// The frame's node always has children: its variables.
			return symbol() == null || (!symbol().isPlaceholder() && symbol().getSequence() > 0);
		}

		String name() {
			return symbol() == null ? label : symbolName(symbol());
		}

		@Override public int getHeight() { return view.getHeight(); }
		@Override public void setHeight(int height) { view.setHeight(height); }
		@Override public int getWidth() { return view.getWidth(); }
		@Override public void setWidth(int width) { view.setWidth(width); }
		@Override public int getIndex() { return view.getIndex(); }
		@Override public void setIndex(int index) { view.setIndex(index); }
		@Override public void setVisible(boolean visible) { view.setVisible(visible); }
		@Override public ColorRole getContext() { return view.getMarker(); }
		@Override public String getDisplayName() { return view.getDisplayName(); }
		@Override public DelimitedString getPresentation() { return new DelimitedString(text); }
		@Override public Object getValue() { return this; }
		@Override public TypeKind getLocation() { return view.getPresentation(); }
		@Override public String getText() { return view.getText(); }
		@Override public EnumSet<Modifier> getFlags() { return view.getFlags(); }
		@Override public String getTypeName() { return view.getTypeName(); }
		/**
		 * Hash and equality both go through the view, so they agree.
		 */
		@Override public int hashCode() { return view.hashCode(); }
		@Override public String toString() { return view.toString(); }

		@Override
		public EnumSet<Flag> getStates() {
			EnumSet<Flag> s = view.getStates();
			// Watchpoints are keyed by expression. Access watchpoints get MODIFICATION_WATCHED
			// too.
			if (symbol() != null && watchpoints.containsKey(symbol().getQualifiedName())) {
				s.add(Flag.MODIFICATION_WATCHED);
			}
			return s;
		}

		@Override
		public String formatChild(String name, ValueNode3 val) {
			// A child that is not a Row is passed as null.
			return view.formatChild(name, val instanceof Row ? ((Row) val).view : null);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Row && view.equals(((Row) o).view);
		}
	}

	private static Row rowOf(ValueNode3 node) {
		return node instanceof Row ? (Row) node : null;
	}

	/** The symbol of a row of a gdb variable object, or null. */
	private static SymbolInfo symbolOf(ValueNode3 node) {
		Row row = rowOf(node);
		// The frame's node and placeholder rows give null, so editing, watching and values ignore
		// them.
		return row == null || row.symbol() == null || row.symbol().isPlaceholder() ? null : row.symbol();
	}

	/** Puts the children of a row under it (its node expands through showChildren). */
	@Override
	void fill(ItemCollection<ValueNode3> node) {
		Row row = rowOf(node.getUserObject());
		// While running, children are cleared and gdb is not asked.
		if (row == null || !isPaused()) {
			node.removeAllChildren();
			return;
		}
		row.node().expand(gdb, node, false, false);
	}

	// ---- commands and settings of the panel

	@Override
	public void halt() {
		// The interrupt goes out only while gdb is busy.
		if (!ended && gdb.isBusy()) {
			try {
				gdb.interrupt();
			} catch (IOException e) {
				printOutput("gdb: " + e.getMessage() + "\n");
			}
		}
	}

	@Override
	public void closeView() {
		halt();
		// Halting first lets the worker reach the queued CloseHandler.
		addTask(new CloseHandler(this));
	}

	@Override
	public void configure(boolean strictMode, boolean checkboxState, int entries) {
		// By position, strictMode sets auto-step, checkboxState sets auto-resume and entries sets
		// the delay.
		autoStep = strictMode;
		autoResume = checkboxState;
		setRepeatDelay(entries);
		firePlaying();
		// When already paused, no stop will come to schedule the first step, so it is queued here.
		if ((autoStep || autoResume) && isPaused()) {
			addTask(task(() -> run(autoStep ? DebugCommand.STEP_INTO : DebugCommand.RESUME)));
		}
	}

	@Override
	public void setLevel(int level) {
		addContextTask(new RepeatDelayAction(this, level));
	}

	/** Steps by machine instruction, or by line; gdb is told the mode (ModeToggleAction). */
	@Override
	public void setDelay(int entries) {
		// Any nonzero value means instruction steps. 0 gives null, which steps by line.
		executionMode = entries != 0 ? ExecutionMode.INSTRUCTION : null;
		addTask(new ModeToggleAction(this));
	}

	/** Whether the steps of auto-step stop at breakpoints; gdb is told (BreakFlagAction). */
	@Override
	public void setDirty(boolean dirty) {
		super.setDirty(dirty);
		addTask(new BreakFlagAction(this, dirty));
	}

	/** Whether gdb's protocol lines go to the output; gdb is told (DebugPrintAction). */
	@Override
	public void setLocked(boolean override) {
		enabled = override;
		addTask(new DebugPrintAction(this));
	}

	/** The output gets what the session prints, and gdb's notice (NotifyingDebugFilter) once gdb has one. */
	@Override
	public void setOutput(TextListener listener) {
		super.setOutput(listener);
		if (listener != null) {
			addContextTask(new NotifyingDebugFilter(this, listener));
		}
	}

	@Override
	public void reset() {
		cursorFile = null;
		cursorLine = -1;
		stepping = false;
		addContextTask(new AcceptAllFilterC(this));
	}

	// ---- state for the panel

	@Override
	public boolean isRunning() {
		// After the end, and while gdb has exited, neither running nor paused holds.
		return !ended && going;
	}

	@Override
	public boolean isPaused() {
		return !ended && !going && !gdb.hasExited();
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
	public boolean isFrozen() {
		return isPaused() && stopAtBreakpoints;
	}

	@Override
	public String getStatus() {
		// Stepping is checked before running, so a step in progress shows as stepping.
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
	public void runLater(Runnable task) {
		addTask(task(task::run));
	}

	/** Lets the worker run a round with gdb as its context (a task that only marks the place). */
	@Override
	public void flush() {
		addContextTask(new AcceptAllFilter2(this));
	}

	@Override
	public void flushQueue() {
		addContextTask(new AcceptAllFilterB(this));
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

	// ---- threads and frames chosen in the panel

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
		// Lists from before the last stop, and indexes out of range, are ignored.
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
	public void clearSelection() {
		addTask(task(() -> {
			selectedFrame = -1;
			readVariables();
		}));
	}

	/** A source path of gdb's (absolute, or relative to the program's folder) that exists, or null. */
	@Override
	public String expandPath(String path) {
		File f = new File(path);
		if (!f.isAbsolute()) {
			// A relative path is taken from the program's folder. With label "build/app",
			// "src/m.c" becomes build/src/m.c under the working directory.
			f = new File(new File(label).getAbsoluteFile().getParentFile(), path);
		}
		return f.exists() ? f.getAbsolutePath() : null;
	}

	// ---- the variables and watches

	/** The node of the selected frame (its children are its variables); an empty one while no frame stands. */
	@Override
	public ValueNode3 rootValue(DebugContext context) {
		ValueNode5 node = isPaused() ? new MemberListNode(this, null, false, false) : new EmptyNode3(this, null);
		node.init(gdb, ColorRole.NOT_APPLICABLE, false, false, false, null, null, false, null);
		return row(node);
	}

	@Override
	String nameOf(ValueNode3 node) {
		Row row = rowOf(node);
		return row == null ? null : row.name();
	}

	@Override
	public String describe(ValueNode3 node, Value value) {
		Row row = rowOf(node);
		return row == null ? String.valueOf(value) : row.name() + " = " + row.text;
	}

	@Override
	public void setProperty(String name, ValueVisitor visitor) {
		addTask(task(() -> visitor.visit(evaluate(name))));
	}

	@Override
	public Value getNodeValue(ValueNode3 node) {
		SymbolInfo s = symbolOf(node);
		return s == null ? null : new NativeValue(new TypeRef3(s));
	}

	@Override
	public Type typeOf(ValueNode3 node) {
		Row row = rowOf(node);
		return row == null ? null : row.node().getEffectiveType();
	}

	@Override
	public void editValue(Component owner, ValueNode3 node) {
		Row row = rowOf(node);
		// A non-null symbol means the row is not null either.
		if (symbolOf(node) == null) {
			return;
		}
		// Cancelling the dialog gives null and changes nothing.
		String text = JOptionPane.showInputDialog(owner, row.name() + " =", row.text);
		if (text != null) {
			setValueFor(text, node);
		}
	}

	/** Assigns the value of a C expression to the row's variable. */
	@Override
	public void setValueFor(String text, ValueNode3 node) {
		SymbolInfo s = symbolOf(node);
		if (s == null) {
			return;
		}
		addTask(task(() -> {
			KeyValueNode result = gdb.command("-var-assign " + s.getPath() + " " + GdbDebugSession.quote(text));
			// A gdb error comes as a warning event. The variables are read again either way.
			if ("error".equals(result.key)) {
				firePause(new FlaggedMessageEvent(this, true, symbolName(s) + ": " + result.getValueOf("msg")));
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

	/** Sets a gdb watchpoint on the row's expression: the program stops when it changes (with access, when it is read too). */
	@Override
	void watch(Component owner, ValueNode3 node, boolean access) {
		SymbolInfo s = symbolOf(node);
		if (s == null) {
			return;
		}
		String expression = s.getQualifiedName();
		addTask(task(() -> {
			// -a asks for an access watchpoint, and gdb answers with an "hw-awpt" child instead of
			// "wpt".
			KeyValueNode result = gdb.command("-break-watch " + (access ? "-a " : "") + GdbDebugSession.quote(expression));
			XmlAttributes point = result.findChild(access ? "hw-awpt" : "wpt");
			// With no watchpoint in the answer, gdb's message is printed and nothing is recorded.
			if (point == null) {
				printOutput(expression + ": " + result.getValueOf("msg") + "\n");
				return;
			}
			watchpoints.put(expression, point.getValueOf("number"));
			printOutput("Watching " + expression + ".\n");
		}));
	}

	@Override
	public void clearWatch(Component owner, ValueNode3 node, String title) {
		SymbolInfo s = symbolOf(node);
		if (s == null) {
			return;
		}
		addTask(task(() -> {
			// Only a watchpoint recorded here is deleted in gdb.
			String number = watchpoints.remove(s.getQualifiedName());
			if (number != null) {
				gdb.command("-break-delete " + number);
				printOutput("No longer watching " + s.getQualifiedName() + ".\n");
			}
		}));
	}

	@Override
	public void addWatch(TreePath path, ValueNode3 node, Component owner) {
		SymbolInfo s = symbolOf(node);
		if (s != null) {
			addNamedRef(s.getQualifiedName(), owner);
		}
	}

	@Override
	public String validateName(String name) {
		// Array indexes are dropped and "->" becomes "." before the check, so "p->a[2]" is checked
		// as "p.a".
		if (name.isBlank() || !DebugWindow.isValidScopeText(name.replaceAll("\\[\\d+\\]", "").replace("->", "."))) {
			return "Not a variable or member name: " + name;
		}
		return isNameTaken(name) ? name + " is watched already." : null;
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
	public void showDialog(String title, String text, Component owner) {
		addTask(task(() -> {
			// The expression is evaluated on the worker, and the dialog is shown on the event
			// thread.
			String answer = text + " = " + evaluate(text).text;
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(owner, answer, title,
					JOptionPane.INFORMATION_MESSAGE));
		}));
	}

	@Override
	public void showTypedValue(Component owner, ValueAndType value, String title) {
		// gdb is asked on the caller's thread.
		JOptionPane.showMessageDialog(owner, value.value() instanceof NativeValue && isPaused()
				? gdb.valueToString(((NativeValue) value.value()).getHandle(), 0) : String.valueOf(value.value()), title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	// ---- the viewers' view of the session (values and types by expression)

	@Override
	public ValueAndType lookupValue(String text) {
		// Evaluated on the caller's thread, not queued. Placeholder results give null.
		SymbolInfo s = isPaused() ? symbolOf(evaluate(text)) : null;
		return s == null ? null : new ValueAndType(new NativeValue(new TypeRef3(s)), s.getOwner(), false);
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
		// Viewers are opened through MenuOwner, so nothing is ever returned here.
		return new ViewerEntry[0];
	}

	/** The row of an expression: evaluated while the program stands, else a LiteralNode that tells why not. */
	@Override
	public ValueNode3 createRootNode(DebugContext context, Value value, Type type, ActivationCheck check, String text,
			boolean visible) {
		if (isPaused()) {
			return evaluate(text);
		}
		LiteralNode node = new LiteralNode(this, new SymbolInfo(text, getStatus()), null, text, null, false);
		node.load(gdb);
		return row(node);
	}

	/** Reads the row's variable object again (gdb's -var-update). */
	@Override
	public void updateRootNode(DebugContext context, ValueNode3 node, Value value, Type type, ActivationCheck check) {
		SymbolInfo s = symbolOf(node);
		if (s != null && isPaused()) {
			try {
				// Sent on the caller's thread, not queued.
				gdb.command("-var-update " + s.getPath());
			} catch (IOException e) {
				printOutput("gdb: " + e.getMessage() + "\n");
			}
		}
	}

	@Override
	public List<? extends ActivationCheck> getOptions(Type type1, Type type2) {
		return List.of(EnabledFlag.getInstance());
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
		// Any viewer update reads the variables again.
		refresh();
	}
}
