package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.lang.model.SourceVersion;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.InvocationException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.VMStartEvent;
import com.sun.jdi.event.WatchpointEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;
import com.sun.jdi.request.WatchpointRequest;

import solsavo.Viewer;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerCreateDataImpl;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

/**
 * A Java debug session over JDI: attached to a program that the JDK's jdwp agent serves, it steps
 * (over, into, out of a line, with or without the step filters), runs to the line of the cursor,
 * suspends, resumes, detaches and ends the program; it keeps the threads tree, the frames of the
 * selected thread and the variables of the selected frame for the debugger panel (MenuBuilder),
 * watches fields, invokes methods and creates instances (the panel's member list, OwnerPanel), and prints
 * what happens to its output. Commands from the panel come through
 * {@link #addRow} and run on the session's worker thread; the program's events come on an event thread.
 */
public class JdiDebugSession extends DebugSession2 implements TreeSource, JdiSession {
	/** The kind of the session (a Java session; other kinds are other debuggers). */
	static final int KIND_JAVA = 0;
	/** Classes the (not forced) steps pass over: the JDK's own. */
	private static final String[] STEP_FILTERS = { "java.*", "javax.*", "jdk.*", "sun.*", "com.sun.*" };
	/** How many array elements a node shows. */
	private static final int MAX_ELEMENTS = 100;

	private final VirtualMachine vm;
	private final EventRequestManager requests;

	/** The threads and groups of the threads tree, by their references. */
	private final Map<ThreadReference, ThreadNode> threads = new HashMap<>();
	private final Map<ThreadGroupReference, ThreadGroupNode> groups = new HashMap<>();
	/**
	 * Numbers each new thread and group node in the order it is first seen.
	 */
	private long serial;
	private ThreadNode selectedThread;
	/**
	 * The list last sent to the panel; select compares against it by identity.
	 */
	private List<FrameInfo> frames = new ArrayList<>();
	/**
	 * -1 means no frame is selected; selectThread resets it to 0, the top frame.
	 */
	private int selectedFrame = -1;
	/**
	 * The instances created from the debugger panel (see {@link #openMembers}), by the names given to them; an
	 * assignment to one of the names gives it the value assigned.
	 */
	private final Map<String, com.sun.jdi.Value> created = Collections.synchronizedMap(new HashMap<>());
	/** The names of the variables tree's nodes (a variable, field, element or expression), as watches name them. */
	private final Map<DebugNode, String> names = Collections.synchronizedMap(new WeakHashMap<>());
	/** The root node of the variables tree: its children are the variables of the selected frame. */
	private final VariableNode root = new VariableNode(null, null, null, null);
	/**
	 * The root's children, replaced whole on each read.
	 */
	private List<DebugNode> variables = new ArrayList<>();
	/** The viewer classes of the program and its plug-ins, by the types they show; made on the first canvas. */
	private ServiceRegistry viewerRegistry;

	/**
	 * Set on the worker and read from the event thread and the panel, hence volatile.
	 */
	private volatile boolean suspended;
	/** How many method invocations (of the viewers and the evaluator) run in the program now. */
	private volatile int invocations;
	/**
	 * The breakpoints and the class-prepare request of the pending run to cursor. All of them are
	 * deleted together when the cursor is reached, replaced or reset.
	 */
	private final List<EventRequest> cursorRequests = new ArrayList<>();
	/** The requests of each breakpoint ("line:file"): its breakpoints and the request for its classes to come. */
	private final Map<String, List<EventRequest>> breakpointRequests = new HashMap<>();
	/**
	 * The modification and access requests of each watched field; clearWatch deletes them all at
	 * once.
	 */
	private final Map<Field, List<WatchpointRequest>> watchpoints = new HashMap<>();
	/**
	 * When set, steps go by the smallest step the VM makes rather than by line.
	 */
	private boolean instructionSteps;
	private boolean verbose;
	private Timer autoTimer;

	private JdiDebugSession(VirtualMachine vm, String label) {
		this.vm = vm;
		this.label = label;
		this.requests = vm.eventRequestManager();
	}

	/**
	 * Attaches to a program whose jdwp agent listens at host and port, trying again while nothing listens
	 * there yet, up to timeoutMillis; the session runs from then on (its threads are started).
	 */
	public static JdiDebugSession attach(String host, int port, int timeoutMillis) throws IOException {
		String transport = TransportFinder.findTransport(host);
		AttachingConnector connector = null;
		// When several connectors use that transport, the last one found is taken.
		for (AttachingConnector c : Bootstrap.virtualMachineManager().attachingConnectors()) {
			if (c.transport().name().equals(transport)) {
				connector = c;
			}
		}
		if (connector == null) {
			throw new IOException("No JDI connector for the transport " + transport);
		}
		Map<String, Connector.Argument> arguments = connector.defaultArguments();
		// Arguments are set only when the connector has them. A connector addressed by a name
		// instead of host and port gets the port number as that name.
		if (arguments.containsKey("hostname") && host != null) {
			arguments.get("hostname").setValue(host);
		}
		if (arguments.containsKey("port")) {
			arguments.get("port").setValue(String.valueOf(port));
		}
		if (arguments.containsKey("name")) {
			arguments.get("name").setValue(String.valueOf(port));
		}
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			// The counter's value before this try. A rise during the try is what allows another
			// attempt.
			int refused = DebugCounters.attachErrorCount;
			DebugAttachThread attacher = new DebugAttachThread(connector, arguments);
			// A daemon, so an attach that hangs past the deadline does not keep the application
			// alive.
			attacher.setDaemon(true);
			attacher.start();
			try {
				// At least 1 ms: once the deadline has passed, deadline minus now is 0 or less,
				// and join(0) would wait without end.
				attacher.join(Math.max(1, deadline - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IOException(e);
			}
			attacher.release();
			if (attacher.machine != null) {
				JdiDebugSession session = new JdiDebugSession(attacher.machine,
						(host == null ? "" : host + ":") + port);
				session.start();
				return session;
			}
			// Retries only when this attempt raised the error count and time is left; a hang or
			// any other failure ends the wait.
			boolean retry = DebugCounters.attachErrorCount > refused && System.currentTimeMillis() < deadline;
			if (!retry) {
				throw new IOException(attacher.errorMessage != null ? attacher.errorMessage
						: "No program answered at " + host + ":" + port);
			}
			try {
				// Waits 200 ms between tries while the program's agent may still be starting.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IOException(e);
			}
		}
	}

	/** A breakpoint was set or taken away (Breakpoints): the session's program gets it too. */
	void breakpointChanged(String file, int line, boolean set) {
		addTask(new SessionTask(() -> updateBreakpoint(file, line, set)));
	}

	/** Sets (or takes away) the breakpoint of a file and line in this session's program. */
	private synchronized void updateBreakpoint(String file, int line, boolean set) {
		// The key has the form "42:src/A.java": the line number, a colon, then the file.
		String key = line + ":" + file;
		// Old requests are deleted first, so setting the same breakpoint twice leaves one set of
		// requests.
		List<EventRequest> old = breakpointRequests.remove(key);
		if (old != null) {
			requests.deleteEventRequests(old);
		}
		// After the session ends, a call only clears the breakpoint.
		if (!set || ended) {
			return;
		}
		List<EventRequest> list = new ArrayList<>();
		breakpointRequests.put(key, list);
		// Classes are matched by the bare file name, the form sourceName gives, not by path.
		String name = new File(file).getName();
		// Classes already loaded get their breakpoints now; the prepare request below covers
		// classes loaded later.
		for (ReferenceType type : vm.allClasses()) {
			addBreakpoint(type, name, line, list);
		}
		ClassPrepareRequest prepare = requests.createClassPrepareRequest();
		prepare.addSourceNameFilter(name);
		// SUSPEND_ALL holds the program while classPrepared sets the breakpoints, so a new class
		// cannot run past the line first. takeEvents then resumes the set.
		prepare.setSuspendPolicy(EventRequest.SUSPEND_ALL);
		prepare.enable();
		// The prepare request sits in the same list, so taking the breakpoint away deletes it
		// along with the breakpoints.
		list.add(prepare);
	}

	/** Sets breakpoints at the line in a type that comes from the named source file, when it has that line. */
	private void addBreakpoint(ReferenceType type, String sourceName, int line, List<EventRequest> into) {
		try {
			if (!type.sourceName().equals(sourceName)) {
				return;
			}
			// A line may have several locations, and each gets its own request. A line with no
			// code gives none.
			for (Location location : type.locationsOfLine(line)) {
				BreakpointRequest request = requests.createBreakpointRequest(location);
				request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
				request.enable();
				into.add(request);
			}
		} catch (AbsentInformationException | RuntimeException e) {
			// the class has no line information or is not prepared: no breakpoint in it
		}
	}

	/** A class was loaded: the breakpoints in its source file are set in it. */
	private synchronized void classPrepared(ReferenceType type) {
		// A class loaded during a run to cursor gets the cursor breakpoint too.
		requestCursorBreakpoint(type);
		// The map is iterated under the session lock, the same lock updateBreakpoint holds when it
		// changes the map.
		for (Map.Entry<String, List<EventRequest>> e : breakpointRequests.entrySet()) {
			String key = e.getKey();
			int colon = key.indexOf(':');
			addBreakpoint(type, new File(key.substring(colon + 1)).getName(),
					Integer.parseInt(key.substring(0, colon)), e.getValue());
		}
	}

	/** Starts the worker that carries out the queued commands and the thread that takes the program's events. */
	private void start() {
		Breakpoints.addSession(this);
		// The supplier gives a context only while the program is suspended and context tasks are
		// queued; otherwise it gives null.
		Thread worker = new Thread(() -> work(() -> suspended && hasContextTasks() ? currentContext() : null),
				"debug worker " + label);
		worker.setDaemon(true);
		worker.start();
		Thread events = new Thread(this::takeEvents, "debug events " + label);
		events.setDaemon(true);
		events.start();
		// The first task sends the existing breakpoints to the program. It then tells the panel
		// whether the program was found suspended (as with suspend=y) or running.
		addTask(new SessionTask(() -> {
			for (Map.Entry<String, List<Integer>> e : Breakpoints.all().entrySet()) {
				for (int line : e.getValue()) {
					updateBreakpoint(e.getKey(), line, true);
				}
			}
			boolean all = true;
			for (ThreadReference t : vm.allThreads()) {
				// Counts as stopped only when every thread is suspended. An empty thread list also
				// counts as stopped.
				all &= t.isSuspended();
			}
			if (all) {
				stopped();
			} else {
				resumed();
			}
		}));
		print("Attached to " + vm.name() + " " + vm.version() + " at " + label + ".\n");
	}

	private void takeEvents() {
		try {
			while (!ended) {
				// remove blocks until the program sends events.
				EventSet set = vm.eventQueue().remove();
				boolean stop = false;
				for (Event event : set) {
					if (event instanceof VMStartEvent) {
						fireFirstStop(new FlaggedMessageEvent(this, false, "VM started"));
						// A program that started suspended stays stopped; with SUSPEND_NONE
						// nothing is held.
						stop = set.suspendPolicy() != EventRequest.SUSPEND_NONE;
					} else if (event instanceof ClassPrepareEvent) {
						// Loading a class never stops by itself; the set is resumed once the
						// breakpoints are set.
						classPrepared(((ClassPrepareEvent) event).referenceType());
					} else if (event instanceof StepEvent) {
						// Each step request serves one step and is deleted once it fires, so the
						// next step can make a new one.
						requests.deleteEventRequest(event.request());
						stop = true;
					} else if (event instanceof BreakpointEvent) {
						stop = true;
						if (cursorRequests.contains(event.request())) {
							// The cursor's breakpoints are deleted once reached, so they stop the
							// program only once.
							clearCursor();
							print("Reached the cursor at " + where(((LocatableEvent) event).location()) + ".\n");
						} else {
							print("Breakpoint at " + where(((LocatableEvent) event).location()) + ".\n");
						}
					} else if (event instanceof WatchpointEvent) {
						WatchpointEvent w = (WatchpointEvent) event;
						print("Field " + w.field().name() + " at " + where(w.location()) + ": "
								+ JdiUtils.describe(w.valueCurrent()) + "\n");
						stop = true;
					} else if (event instanceof VMDeathEvent || event instanceof VMDisconnectEvent) {
						end("The program ended.");
						return;
					}
					// Only events that stop and carry a location move the selection. With several
					// in one set, the last one's thread stays selected.
					if (event instanceof LocatableEvent && stop) {
						selectThread(((LocatableEvent) event).thread());
					}
				}
				if (stop) {
					// Cleared here, before the queued stopped reads the threads.
					stepping = false;
					addTask(new SessionTask(this::stopped));
				} else {
					// A set that stops nothing, such as a class load, was held only by its suspend
					// policy and resumes at once.
					set.resume();
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (VMDisconnectedException e) {
			// A disconnect seen by any JDI call here ends the session, as a death event does.
			end("The program ended.");
		}
	}

	/** The session ends: the panel lets it go. */
	private void end(String message) {
		// A second call does nothing, so the program's end, a detach and a command can each end
		// the session.
		if (ended) {
			return;
		}
		// Set first, so the loops and tasks that check ended stop.
		ended = true;
		Breakpoints.removeSession(this);
		suspended = false;
		stepping = false;
		stopAutoTimer();
		print(message + "\n");
		fireDone(new FlaggedMessageEvent(this, false, message));
		stop();
		wakeWorker();
	}

	private void print(String text) {
		printOutput(text);
	}

	/**
	 * Formats a location as "A.java:12 (p.A.run)". Without source information, the class name
	 * stands for the file.
	 */
	private static String where(Location location) {
		String file;
		try {
			file = location.sourceName();
		} catch (AbsentInformationException e) {
			file = location.declaringType().name();
		}
		return file + ":" + location.lineNumber() + " (" + location.declaringType().name() + "."
				+ location.method().name() + ")";
	}

	// ---- the program stands still: threads, frames and variables are read again

	private void selectThread(ThreadReference thread) {
		synchronized (threads) {
			ThreadNode node = threads.get(thread);
			if (node == null) {
				node = new ThreadNode(thread, serial++);
				threads.put(thread, node);
			}
			selectedThread = node;
		}
		// A newly selected thread shows its top frame.
		selectedFrame = 0;
	}

	/** Runs on the worker when the program stopped: reads everything again and tells the panel. */
	private void stopped() {
		if (ended) {
			return;
		}
		suspended = true;
		// With no thread selected, as after a halt or an attach to a suspended program, the thread
		// named "main" is taken; of several, the last.
		if (selectedThread == null) {
			for (ThreadReference t : vm.allThreads()) {
				if (t.name().equals("main")) {
					selectThread(t);
				}
			}
		}
		// The order matters: frames are read for the selected thread, and variables for the
		// selected frame.
		readThreads();
		readFrames();
		readVariables();
		fireBusy();
		ThreadNode t = selectedThread;
		// selectedFrame can be -1, or past the end when the thread has no frames.
		if (t != null && !frames.isEmpty() && selectedFrame >= 0 && selectedFrame < frames.size()) {
			FrameInfo f = frames.get(selectedFrame);
			print("Stopped in " + t.getThreadName() + " at " + f + "\n");
			showSource(f);
		}
		DebugSessionContext context = currentContext();
		if (context != null) {
			notifyBreakpoints(false, context);
		}
		// The delay of auto-step or auto-resume starts only after the panel has the new state.
		scheduleAuto();
	}

	/** Runs on the worker when the program runs again. */
	private void resumed() {
		suspended = false;
		readThreads();
		fireBusy();
		// An empty frame list with selection -1 clears the frames while the program runs.
		fireFrames(new ItemsEvent(this, new ArrayList<FrameInfo>(), -1, false, true, label));
	}

	private void readThreads() {
		NodeWrapper<ThreadSnapshot> tree = new NodeWrapper<>(null, null, true, false);
		List<ThreadNode> changed = new ArrayList<>();
		Map<ThreadGroupReference, ItemCollection<ThreadSnapshot>> groupNodes = new LinkedHashMap<>();
		try {
			for (ThreadReference thread : vm.allThreads()) {
				ThreadNode node;
				synchronized (threads) {
					node = threads.get(thread);
					if (node == null) {
						node = new ThreadNode(thread, serial++);
						threads.put(thread, node);
					}
				}
				ThreadGroupReference group = JdiUtils.threadGroupOf(thread);
				ItemCollection<ThreadSnapshot> parent = group == null ? tree : groupNode(group, tree, groupNodes);
				// While suspended, a thread counts as suspended at least once: a count of 0 shows
				// as 1.
				int count = suspended ? Math.max(1, thread.suspendCount()) : thread.suspendCount();
				if (node.refresh(group == null ? null : groups.get(group), new SuspendInfo(count),
						SuspendReason.NOT_SUSPENDED_BY_EVENT, JdiUtils.isAtBreakpoint(thread),
						stepping && node == selectedThread)) {
					changed.add(node);
				}
				parent.addChild(parent.createChild(node, false, true));
			}
		} catch (VMDisconnectedException e) {
			// If the program disconnects during the read, nothing is sent.
			return;
		}
		// The same tree goes out three times, once for each setting: the threads, their state,
		// then the selection.
		fireThreads(new EntryCollectionEvent(this, tree, changed, null, Settings.THREADS, stepping));
		fireThreads(new EntryCollectionEvent(this, tree, changed, null, Settings.STATE, stepping));
		// while the program runs, a group stands selected (so it can be suspended, not stepped)
		ThreadSnapshot marker = selectedThread;
		if (!suspended) {
			marker = marker != null ? marker.getOwner() : null;
			if (marker == null && !groups.isEmpty()) {
				// Falls back to the first group the map yields; with a HashMap, which group that
				// is is unspecified.
				marker = groups.values().iterator().next();
			}
		}
		fireThreads(new EntryCollectionEvent(this, tree, changed, marker, Settings.SELECTION, stepping));
	}

	/**
	 * Builds the group's node and those of its ancestors, each once per read. groupNodes holds
	 * this read's tree nodes, and groups holds the nodes kept across reads.
	 */
	private ItemCollection<ThreadSnapshot> groupNode(ThreadGroupReference group, ItemCollection<ThreadSnapshot> tree,
			Map<ThreadGroupReference, ItemCollection<ThreadSnapshot>> groupNodes) {
		ItemCollection<ThreadSnapshot> node = groupNodes.get(group);
		if (node != null) {
			return node;
		}
		ThreadGroupReference parentGroup = group.parent();
		// The recursion places the ancestors in the tree before the group itself.
		ItemCollection<ThreadSnapshot> parent = parentGroup == null ? tree : groupNode(parentGroup, tree, groupNodes);
		ThreadGroupNode g = groups.get(group);
		if (g == null) {
			g = new ThreadGroupNode(group, parentGroup == null ? null : groups.get(parentGroup), serial++);
			groups.put(group, g);
		}
		node = parent.createChild(g, true, true);
		parent.addChild(node);
		groupNodes.put(group, node);
		return node;
	}

	private void readFrames() {
		List<FrameInfo> list = new ArrayList<>();
		ThreadNode t = selectedThread;
		if (t != null) {
			try {
				List<StackFrame> stack = t.getThread().frames();
				for (int i = 0; i < stack.size(); i++) {
					list.add(new FrameInfo(stack.get(i), i));
				}
			} catch (IncompatibleThreadStateException | RuntimeException e) {
				// When the frames cannot be read, the reason stands in the list as a single entry.
				list.add(new FrameInfo(String.valueOf(e.getMessage())));
			}
		}
		frames = list;
		// A selection beyond the new stack falls back to the top frame, or to -1 when there are no
		// frames.
		if (selectedFrame >= list.size()) {
			selectedFrame = list.isEmpty() ? -1 : 0;
		}
		fireFrames(new ItemsEvent(this, list, selectedFrame, suspended, true,
				t == null ? label : t.getThreadName()));
	}

	/** The frame the variables show, or null. */
	private StackFrame currentFrame() {
		ThreadNode t = selectedThread;
		// Frames can be read only from a suspended thread, so a running program has none.
		if (t == null || selectedFrame < 0 || !suspended) {
			return null;
		}
		try {
			return t.getThread().frame(selectedFrame);
		} catch (IncompatibleThreadStateException | IndexOutOfBoundsException e) {
			return null;
		}
	}

	/** Reads the variables of the selected frame (and the watches) and shows them in place of the last ones. */
	private void readVariables() {
		List<ValueNode3> items = new ArrayList<>();
		List<DebugNode> children = new ArrayList<>();
		StackFrame frame = currentFrame();
		if (frame != null) {
			try {
				// this comes first, and only in instance methods.
				ObjectReference self = frame.thisObject();
				if (self != null) {
					children.add(local("this"));
				}
				for (LocalVariable v : frame.visibleVariables()) {
					children.add(local(v.name()));
				}
			} catch (AbsentInformationException e) {
				print("No variables at " + where(frame.location()) + " (compile with -g); the arguments are numbered.\n");
				try {
					// no names without debug information: the arguments stand as numbered variables
					List<com.sun.jdi.Value> args = frame.getArgumentValues();
					for (int i = 0; i < args.size(); i++) {
						com.sun.jdi.Value arg = args.get(i);
						LocalVariable v = new SyntheticLocalVariable(i, arg == null ? null : arg.type(),
								frame.location().method(), frame.virtualMachine());
						children.add(named(new SimpleValueNode(this, arg, null, v.name(), false), v.name()));
					}
				} catch (RuntimeException e2) {
					print("Arguments: " + e2 + "\n");
				}
			} catch (RuntimeException e) {
				print("Variables: " + e + "\n");
			}
		}
		List<Entry> entries = new ArrayList<>();
		// Every watch gets an entry, with a null value while it cannot be read; only those that
		// resolve also get a node.
		for (String w : watches) {
			// Without a frame, nothing is evaluated.
			DebugNode n = frame == null ? null : resolve(w);
			if (n != null) {
				children.add(n);
			}
			entries.add(new Entry(w, n == null ? null : JdiUtils.describe(n.value)));
		}
		// Replaced before the descriptors are made, so a later fill of the root sees the new list.
		variables = children;
		for (DebugNode n : children) {
			items.add(descriptor(n));
		}
		showVariables(entries, frame == null, items);
	}

	/** The node of an expression's value in the selected frame (see {@link #evaluate}), or null when it has none. */
	private DebugNode resolve(String expression) {
		try {
			// Any failure, including having no frame, gives null.
			return new VariableNode(expression, evaluate(expression, false).getValue(), null, null);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Evaluates an expression (with assignments where allowed) in the selected frame, as the variables tree's nodes
	 * are read; the instances made from the panel stand there under their names. Throws with why not.
	 */
	private ValueInfo evaluate(String expression, boolean assignments) {
		ThreadContext frame = getCurrentFrame();
		if (frame == null) {
			throw new IllegalStateException("The program is not stopped in a frame.");
		}
		List<NamedValue> temps = new ArrayList<>();
		// Each created instance is offered to the evaluator as a named temp, so an expression can
		// use it or assign to it.
		created.forEach((name, object) -> temps.add(new NamedValue(name, object)));
		try {
			return EvaluatorFactory.evaluate(null, expression, frame, vm, this, null, null, temps.toArray(new NamedValue[0]),
					assignments, assignments, EnumSet.of(EvalOption.FORCE_CLASS_LOADING), lookupScope(frame.getLocation()),
					null, getEvaluationContext(), null, null, null);
		} finally {
			// the instances take the values assigned to their temps; a new object is kept from collection as they are
			for (NamedValue temp : temps) {
				com.sun.jdi.Value old = created.put(temp.name, temp.value);
				// A temp left unchanged gives back the same object, so only an object new to its
				// name is held again.
				if (temp.value instanceof ObjectReference o && !o.equals(old)) {
					o.disableCollection();
				}
			}
		}
	}

	/** The value of an expression for an argument or an assignment: a throw in the program is an error there. */
	private com.sun.jdi.Value valueOf(String expression, boolean assignment) {
		com.sun.jdi.Value value = evaluate(expression, assignment).getValue();
		// A throw in the program comes back as a value, not as a Java exception; it is turned into
		// one here so the caller stops.
		if (value instanceof EvalThrownValue thrown) {
			throw new IllegalArgumentException(expression + " threw " + thrown.getDescription());
		}
		return value;
	}

	/** A local variable (or this) of the selected frame, read there. */
	private LocalVariableNode local(String name) {
		LocalVariableNode node = named(new LocalVariableNode(this, name), name);
		// Read at once, so the node carries its value when it is shown.
		node.refresh();
		return node;
	}

	/** Records the name of a node of the variables tree. */
	private <N extends DebugNode> N named(N node, String name) {
		names.put(node, name);
		return node;
	}

	private void showSource(FrameInfo frame) {
		String path = frame.getSourcePath();
		// A frame without a source path, or with a line below 1, opens nothing.
		if (path == null || frame.getLineNumber() < 1) {
			return;
		}
		String file = expandPath(path);
		if (file != null) {
			openSource(file, frame.getLineNumber());
		}
	}

	// ---- commands

	@Override
	public VirtualMachine getVirtualMachine() {
		// Null once the session has ended.
		return ended ? null : vm;
	}

	@Override
	public void addRow(String name, Object targetObj, Component panel, int checkboxState, int disabled,
			int repopulate, Object callback) {
		// Panel commands never run on the calling thread; they are queued for the worker.
		addTask(new PendingCall(this, name, targetObj, panel, checkboxState, disabled, repopulate, callback));
	}

	@Override
	void performCall(String name, Object target, Component panel, int checkboxState, int disabled, int repopulate,
			Object callback) {
		// Only a MenuBuilder panel maps names to commands; anything else is ignored.
		DebugCommand command = panel instanceof MenuBuilder ? ((MenuBuilder) panel).commandOf(name) : null;
		if (command == null || ended) {
			return;
		}
		try {
			run(command, (MenuBuilder) panel);
		} catch (VMDisconnectedException e) {
			end("The program ended.");
		} catch (RuntimeException e) {
			// A failure is shown by the panel instead of reaching the worker.
			firePause(new FlaggedMessageEvent(this, true, e.toString()));
		}
	}

	private void run(DebugCommand command, MenuBuilder panel) {
		switch (command) {
		case STEP_OVER -> step(StepRequest.STEP_OVER, true);
		case STEP_INTO -> step(StepRequest.STEP_INTO, true);
		case STEP_OUT -> step(StepRequest.STEP_OUT, true);
		case FORCED_STEP_OVER -> step(StepRequest.STEP_OVER, false);
		case FORCED_STEP_INTO -> step(StepRequest.STEP_INTO, false);
		case FORCED_STEP_OUT -> step(StepRequest.STEP_OUT, false);
		case RUN_TO_CURSOR -> runToCursor();
		case SUSPEND -> halt();
		case RESUME -> resume();
		case DETACH -> closeView();
		case CLOSE -> new VmExitAction(this).isCancelled();
		case INVOKE -> openMembers(panel, false);
		case NEW_INSTANCE -> openMembers(panel, true);
		}
	}

	private void step(int depth, boolean filter) {
		ThreadNode t = selectedThread;
		if (!suspended || t == null) {
			return;
		}
		ThreadReference thread = t.getThread();
		// JDI allows only one step request per thread, so any left from an unfinished step is
		// deleted first. The copy lets the loop delete while it iterates.
		for (StepRequest r : new ArrayList<>(requests.stepRequests())) {
			if (r.thread().equals(thread)) {
				requests.deleteEventRequest(r);
			}
		}
		StepRequest request = requests.createStepRequest(thread,
				instructionSteps ? StepRequest.STEP_MIN : StepRequest.STEP_LINE, depth);
		// Unforced steps skip JDK classes only while filtering is on. Forced steps always enter
		// them.
		if (filter && filtered) {
			for (String pattern : STEP_FILTERS) {
				request.addClassExclusionFilter(pattern);
			}
		}
		// A count of 1: the request fires on the first step only.
		request.addCountFilter(1);
		request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
		request.enable();
		// Set before resuming, so the threads that resumed reads show the selected thread as
		// stepping.
		stepping = true;
		resume();
	}

	private void resume() {
		if (!suspended) {
			return;
		}
		// suspended is cleared on the worker before the VM runs, so the stopped task of a
		// following event comes after it.
		resumed();
		vm.resume();
	}

	private synchronized void runToCursor() {
		// Needs a cursor file and a line of 1 or more.
		if (cursorFile == null || cursorLine < 1) {
			return;
		}
		// Drops any earlier run to cursor, so only one target is pending.
		clearCursor();
		String name = new File(cursorFile).getName();
		for (ReferenceType type : vm.allClasses()) {
			requestCursorBreakpoint(type);
		}
		ClassPrepareRequest prepare = requests.createClassPrepareRequest();
		prepare.addSourceNameFilter(name);
		prepare.setSuspendPolicy(EventRequest.SUSPEND_ALL);
		prepare.enable();
		// As with breakpoints, classes loaded later get the cursor breakpoint through
		// classPrepared.
		cursorRequests.add(prepare);
		// Resumes even when no loaded class has the line. The program then stops once a class of
		// that file loads and reaches it.
		resume();
	}

	/** Sets the breakpoint of run-to-cursor in a class of the cursor's file, when the class has that line. */
	private void requestCursorBreakpoint(ReferenceType type) {
		if (cursorFile == null) {
			return;
		}
		addBreakpoint(type, new File(cursorFile).getName(), cursorLine, cursorRequests);
	}

	private synchronized void clearCursor() {
		requests.deleteEventRequests(cursorRequests);
		cursorRequests.clear();
	}

	/** Steps again, or resumes, after the delay, while auto-step or auto-resume is on. */
	private void scheduleAuto() {
		if (!autoStep && !autoResume) {
			return;
		}
		// The Swing timer is made on the event dispatch thread. Its action queues the work back on
		// the worker.
		SwingUtilities.invokeLater(() -> {
			stopAutoTimer();
			autoTimer = new Timer(delay, e -> addTask(new SessionTask(() -> {
				// The program may have resumed, stepped or ended while the delay ran.
				if (!suspended || ended) {
					return;
				}
				// Auto-step wins when both are on; it steps into, with the filters.
				if (autoStep) {
					step(StepRequest.STEP_INTO, true);
				} else if (autoResume) {
					resume();
				}
			})));
			// Fires once; the next stop schedules the next one.
			autoTimer.setRepeats(false);
			autoTimer.start();
		});
	}

	private void stopAutoTimer() {
		Timer t = autoTimer;
		if (t != null) {
			t.stop();
		}
		autoTimer = null;
	}

	@Override
	public void halt() {
		addTask(new SessionTask(() -> {
			if (ended || suspended) {
				return;
			}
			stepping = false;
			// Suspends every thread. stopped is queued as a task of its own, so it runs after this
			// one.
			vm.suspend();
			addTask(new SessionTask(this::stopped));
		}));
	}

	@Override
	public void closeView() {
		if (ended) {
			return;
		}
		try {
			// Detaches from the program; dispose leaves it running.
			vm.dispose();
		} catch (VMDisconnectedException e) {
			// already gone
		}
		end("Detached from the program.");
	}

	@Override
	public void configure(boolean strictMode, boolean checkboxState, int entries) {
		autoStep = strictMode;
		autoResume = checkboxState;
		// The delay is at least 1 ms: 0 or a negative value becomes 1.
		delay = Math.max(1, entries);
		firePlaying();
		if (autoStep || autoResume) {
			if (suspended) {
				scheduleAuto();
			}
		} else {
			// Stopped on the event dispatch thread, where scheduleAuto makes the timer.
			SwingUtilities.invokeLater(this::stopAutoTimer);
		}
	}

	@Override
	public void setLevel(int level) {
		delay = Math.max(1, level);
	}

	@Override
	public void setDelay(int entries) {
		// Any nonzero value turns on instruction steps.
		instructionSteps = entries != 0;
	}

	@Override
	public void setLocked(boolean override) {
		// verbose goes to every descriptor as showJdwpDetails.
		verbose = override;
	}

	@Override
	public void reset() {
		clearCursor();
		cursorFile = null;
		// A null file with line -1 means no cursor; runToCursor needs a line of at least 1.
		cursorLine = -1;
		for (StepRequest r : new ArrayList<>(requests.stepRequests())) {
			requests.deleteEventRequest(r);
		}
		stepping = false;
	}

	// ---- state for the panel

	@Override
	public boolean isBusy() {
		// Busy while a step is pending, or while the evaluator or a viewer runs a method in the
		// program.
		return stepping || invocations > 0;
	}

	@Override
	public boolean isRunning() {
		return !ended && !suspended;
	}

	@Override
	public boolean isPaused() {
		return !ended && suspended;
	}

	@Override
	public boolean canStep() {
		return !ended && suspended && selectedThread != null;
	}

	@Override
	public boolean canStop() {
		return !ended && !suspended;
	}

	@Override
	public boolean isFrozen() {
		return suspended && stopAtBreakpoints;
	}

	@Override
	public String getStatus() {
		return ended ? "ended" : suspended ? "suspended" : stepping ? "stepping" : "running";
	}

	@Override
	public boolean hasChanges() {
		return !ended && vm.canGetBytecodes();
	}

	@Override
	public int getKind() {
		return KIND_JAVA;
	}

	@Override
	public int getMode() {
		return KIND_JAVA;
	}

	@Override
	public void runLater(Runnable task) {
		addTask(new SessionTask(task));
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
		addTask(new SessionTask(() -> {
			// Variables can be read only while the program is suspended.
			if (suspended) {
				readVariables();
			}
		}));
	}

	@Override
	public void refreshAll() {
		addTask(new SessionTask(() -> {
			if (ended) {
				return;
			}
			readThreads();
			if (suspended) {
				readFrames();
				readVariables();
			}
			fireBusy();
		}));
	}

	// ---- threads and frames chosen in the panel

	@Override
	public void setHandler(ThreadSnapshot snapshot) {
		if (!(snapshot instanceof ThreadNode)) {
			return;
		}
		addTask(new SessionTask(() -> {
			selectThread(((ThreadNode) snapshot).getThread());
			readFrames();
			readVariables();
		}));
	}

	@Override
	public void selectByName(String name) {
		synchronized (threads) {
			for (ThreadNode node : threads.values()) {
				if (name.equals(node.getThreadName())) {
					setHandler(node);
					return;
				}
			}
		}
	}

	@Override
	public void select(List<? extends Tag> items, int index) {
		// Only a selection in the list last sent (the same object) counts; a click in an older
		// list is ignored.
		if (items != frames || index < 0) {
			return;
		}
		addTask(new SessionTask(() -> {
			selectedFrame = index;
			readVariables();
			// The frames may have been read again before this task runs, so the index is checked
			// again.
			if (index < frames.size()) {
				showSource(frames.get(index));
			}
		}));
	}

	@Override
	public void clearSelection() {
		addTask(new SessionTask(() -> {
			selectedFrame = -1;
			readVariables();
		}));
	}

	@Override
	public String expandPath(String path) {
		File f = new File(path);
		if (f.isAbsolute()) {
			// An absolute path is taken only if it exists.
			return f.exists() ? f.getPath() : null;
		}
		// A relative path is tried against the project's folder, then the selected file's folder
		// and each of its parents, then the working directory. The first match that exists wins.
		List<File> roots = new ArrayList<>();
		MainWindow window = MainWindow.current();
		if (window != null && window.getProject() != null) {
			roots.add(window.getProject().getFile().getAbsoluteFile().getParentFile());
		}
		if (window != null && window.getSelectedFile() != null) {
			File dir = window.getSelectedFile().getAbsoluteFile().getParentFile();
			for (File d = dir; d != null; d = d.getParentFile()) {
				roots.add(d);
			}
		}
		roots.add(new File(System.getProperty("user.dir")));
		for (File r : roots) {
			File candidate = new File(r, path);
			if (candidate.exists()) {
				return candidate.getAbsolutePath();
			}
		}
		return null;
	}

	// ---- the variables and watches

	@Override
	public ValueNode3 rootValue(DebugContext context) {
		return descriptor(root);
	}

	/** The children of a node are read in the session's worker, in the context of the current frame. */
	@Override
	public void requestValues(ItemCollection<ValueNode3> source, ItemCollection<ValueNode3> target,
			ValuePairListener listener, boolean flag1, boolean flag2) {
		addContextTask(new ChildrenRefreshTask(this, source, target, listener, flag1, flag2));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void refreshChildren(DebugContext context, ItemCollection node, ItemCollection nodeCopy,
			ValuePairListener listener, boolean childrenOnly, boolean reset) {
		fill(nodeCopy);
		listener.onPair(node, nodeCopy);
	}

	/** Puts the children of the node's variable under it. */
	@Override
	void fill(ItemCollection<ValueNode3> node) {
		DebugNode v = nodeOf(node.getUserObject());
		node.removeAllChildren();
		// A running program cannot be read, so the node is left empty.
		if (v == null || !suspended) {
			return;
		}
		for (DebugNode child : v == root ? variables : children(v)) {
			// Objects other than strings can be expanded; strings, primitives and null are leaves.
			node.addChild(node.createChild(descriptor(child), child.value instanceof ObjectReference
					&& !(child.value instanceof StringReference), false));
		}
	}

	/** The fields of an object or the elements of an array. */
	private List<DebugNode> children(DebugNode node) {
		List<DebugNode> list = new ArrayList<>();
		if (node.value instanceof ArrayReference) {
			ArrayReference array = (ArrayReference) node.value;
			// At most 100 elements: an array of 5000 shows [0] to [99].
			int n = Math.min(array.length(), MAX_ELEMENTS);
			List<com.sun.jdi.Value> elements = n == 0 ? List.of() : array.getValues(0, n);
			for (int i = 0; i < n; i++) {
				// Element names extend the parent's name: a[0], a[1].
				list.add(named(new ArrayElementNode(this, i, array.referenceType(), elements.get(i), array),
						names.get(node) + "[" + i + "]"));
			}
		} else if (node.value instanceof ObjectReference && !(node.value instanceof StringReference)) {
			ObjectReference object = (ObjectReference) node.value;
			List<Field> fields = JdiUtils.allFields(object.referenceType());
			Map<Field, com.sun.jdi.Value> values = object.getValues(fields);
			for (Field f : fields) {
				// Static fields get no owner, so assign sets them through their class; instance
				// fields keep their object.
				list.add(new VariableNode(names.get(node) + "." + f.name(), values.get(f), f, f.isStatic() ? null : object));
			}
		}
		return list;
	}

	private JdiNodeInfo descriptor(DebugNode node) {
		return node.toDescriptor(true, verbose, true, null);
	}

	private static DebugNode nodeOf(ValueNode3 node) {
		return node instanceof JdiNodeInfo ? ((JdiNodeInfo) node).getSource() : null;
	}

	@Override
	String nameOf(ValueNode3 node) {
		DebugNode v = nodeOf(node);
		return v == null ? null : names.get(v);
	}

	@Override
	public String describe(ValueNode3 node, Value value) {
		DebugNode v = nodeOf(node);
		return v == null ? String.valueOf(value) : names.get(v) + " = " + JdiUtils.describe(v.value);
	}

	/** Reads an expression in the current frame; the visitor gets its node. */
	@Override
	public void setProperty(String name, ValueVisitor visitor) {
		addTask(new SessionTask(() -> {
			DebugNode v = resolve(name);
			// An expression that cannot be evaluated still gets a node, read as a local variable
			// of that name.
			visitor.visit(descriptor(v != null ? v : named(new LocalVariableNode(this, name), name)));
		}));
	}

	@Override
	public Value getNodeValue(ValueNode3 node) {
		DebugNode v = nodeOf(node);
		return v == null || v.value == null ? null : new JdiValue(v.value);
	}

	@Override
	public Type typeOf(ValueNode3 node) {
		DebugNode v = nodeOf(node);
		com.sun.jdi.Type type = v == null ? null : v.getType();
		return type == null ? null : new TypeWrapper2(type);
	}

	@Override
	public void editValue(Component owner, ValueNode3 node) {
		DebugNode v = nodeOf(node);
		if (v == null) {
			return;
		}
		com.sun.jdi.Type type = v.getType();
		String text;
		try {
			// the text the evaluator reads back as the same value: a string or a char as its Java literal
			text = new JdiValue(v.value).getEquivalentExpression(null);
		} catch (ViewerException e) {
			text = String.valueOf(v.value);
		}
		EntryDialogs.showDialog(this, node, owner, names.get(v), type == null ? "java.lang.Object" : type.name(), text);
	}

	/** Sets the node's variable to the value the text gives (the value dialog, EntryDialogs): null when done, else why not. */
	@Override
	public void attachItem(ValueNode3 node, String text, TextListener listener) {
		DebugNode n = nodeOf(node);
		if (n == null) {
			// Answered at once, without a trip to the worker.
			listener.onText("Not a variable of the debugged program.");
			return;
		}
		addTask(new SessionTask(() -> listener.onText(assign(n, text))));
	}

	/** Sets a variable, field or array element to the value of the expression the text holds. */
	@Override
	public void setValueFor(String text, ValueNode3 node) {
		DebugNode n = nodeOf(node);
		if (n == null) {
			return;
		}
		addTask(new SessionTask(() -> {
			String error = assign(n, text);
			if (error != null) {
				firePause(new FlaggedMessageEvent(this, true, error));
			}
		}));
	}

	/** Sets the node's variable (on the session's thread); gives null when done, else why not. */
	private String assign(DebugNode n, String text) {
		try {
			// A VariableNode without a field is a watched expression. Its text is not evaluated
			// alone but as the right side of an assignment below.
			boolean expression = n instanceof VariableNode e && e.field == null;
			com.sun.jdi.Value value = expression ? null : valueOf(text, false);
			StackFrame frame = currentFrame();
			// A local is found by name among the variables visible in the current frame; without a
			// frame there is none.
			LocalVariable variable = n instanceof LocalVariableNode && frame != null
					? frame.visibleVariableByName(names.get(n)) : null;
			if (variable != null) {
				frame.setValue(variable, value);
			} else if (n instanceof ArrayElementNode a) {
				a.arrayRef.setValue(a.index, value);
			} else if (n instanceof VariableNode v && v.field != null && v.owner != null) {
				v.owner.setValue(v.field, value);
			} else if (n instanceof VariableNode v && v.field != null
					&& v.field.declaringType() instanceof com.sun.jdi.ClassType) {
				((com.sun.jdi.ClassType) v.field.declaringType()).setValue(v.field, value);
			} else if (expression) {
				// a watched expression: the evaluator assigns to what it names
				valueOf(names.get(n) + " = " + text, true);
			}
			// Read again, so the tree shows the new value.
			readVariables();
			return null;
		} catch (InvalidTypeException | ClassNotLoadedException | AbsentInformationException
				| RuntimeException e) {
			// Errors come back as text, headed by the variable's name.
			return names.get(n) + ": " + e;
		}
	}

	@Override
	public void setValue(String text, ValueAndType value) {
		for (ValueNode3 node : shownItems) {
			DebugNode v = nodeOf(node);
			if (v != null && text.equals(names.get(v))) {
				// Every shown node with that name is set.
				setValueFor(String.valueOf(value.value()), node);
			}
		}
	}

	/** Stops the program when the node's field changes (with access, also when it is read). */
	@Override
	void watch(Component owner, ValueNode3 node, boolean access) {
		VariableNode v = nodeOf(node) instanceof VariableNode f ? f : null;
		if (v == null || v.field == null) {
			Dialogs.showWarning(owner, "Only fields can be watched.");
			return;
		}
		addTask(new SessionTask(() -> {
			// The new requests add to any already on the field; clearWatch deletes them all
			// together.
			List<WatchpointRequest> list = watchpoints.computeIfAbsent(v.field, f -> new ArrayList<>());
			// Each kind of watch is requested only if the VM supports it.
			if (vm.canWatchFieldModification()) {
				WatchpointRequest r = requests.createModificationWatchpointRequest(v.field);
				if (v.owner != null) {
					// An instance field stops only for its owner object; a static field stops for
					// every access.
					r.addInstanceFilter(v.owner);
				}
				r.setSuspendPolicy(EventRequest.SUSPEND_ALL);
				r.enable();
				list.add(r);
			}
			if (access && vm.canWatchFieldAccess()) {
				WatchpointRequest r = requests.createAccessWatchpointRequest(v.field);
				if (v.owner != null) {
					r.addInstanceFilter(v.owner);
				}
				r.setSuspendPolicy(EventRequest.SUSPEND_ALL);
				r.enable();
				list.add(r);
			}
			print("Watching " + names.get(v) + ".\n");
		}));
	}

	@Override
	public void clearWatch(Component owner, ValueNode3 node, String title) {
		VariableNode v = nodeOf(node) instanceof VariableNode f ? f : null;
		if (v == null || v.field == null) {
			return;
		}
		addTask(new SessionTask(() -> {
			List<WatchpointRequest> list = watchpoints.remove(v.field);
			if (list != null) {
				requests.deleteEventRequests(list);
				print("No longer watching " + names.get(v) + ".\n");
			}
		}));
	}

	@Override
	public void addWatch(TreePath path, ValueNode3 node, Component owner) {
		DebugNode v = nodeOf(node);
		String name = v == null ? null : TextInputDialog.showInputDialog(owner, names.get(v), this);
		if (name != null) {
			addNamedRef(name, owner);
		}
	}

	@Override
	public String validateName(String name) {
		return isNameTaken(name) ? name + " is watched already." : null;
	}

	/** Whether a new instance may take the name: a Java name that no watch or other instance has. */
	private boolean isFreeName(String name) {
		// For example, "list1" is free, but "class" and "1x" are not.
		return SourceVersion.isIdentifier(name) && !SourceVersion.isKeyword(name) && !isNameTaken(name)
				&& !created.containsKey(name);
	}

	@Override
	public void addIndexedRow(String name, int checkboxState, IndexProvider arrayPanel, Object task_list,
			List<Integer> list) {
		for (Integer i : list) {
			// Each index becomes a watch of its own, such as a[0] and a[3].
			addNamedRef(name + "[" + i + "]", null);
		}
	}

	@Override
	public void showDialog(String title, String text, Component owner) {
		addTask(new SessionTask(() -> {
			String answer;
			try {
				answer = text + " = " + JdiUtils.describe(evaluate(text, false).getValue());
			} catch (RuntimeException e) {
				answer = text + ": " + e.getMessage();
			}
			// answer is assigned in two places, so a final copy is what the lambda can capture.
			String shown = answer;
			SwingUtilities.invokeLater(() -> ValueWindow.show(owner, shown, title).setVisible(true));
		}));
	}

	@Override
	public void showTypedValue(Component owner, ValueAndType value, String title) {
		ValueWindow.show(owner, String.valueOf(value.value()), title).setVisible(true);
	}

	// ---- the viewers' view of the session (values and types by expression)

	@Override
	public ValueAndType lookupValue(String text) {
		DebugNode v = resolve(text);
		if (v == null) {
			return null;
		}
		com.sun.jdi.Type type = v.getType();
		return new ValueAndType(v.value == null ? null : new JdiValue(v.value),
				type == null ? null : new TypeWrapper2(type), false);
	}

	@Override
	public ValueAndType lookupType(String text) {
		List<ReferenceType> types = vm.classesByName(text.trim());
		return types.isEmpty() ? null : new ValueAndType(null, new TypeWrapper2(types.get(0)), false);
	}

	@Override
	public ViewerEntry[] openViewers(Object owner, String text, boolean flag1, String text2, boolean flag2,
			boolean flag3, ViewerCallback callback, Scope scope, DebugContext context) {
		ValueAndType value = lookupValue(text);
		// a canvas asking for the viewers of its own expression is not given another canvas
		if (value != null && !(owner instanceof ActionHost)) {
			new MenuOwner(this, null, value.value(), value.declaredType(), text, text2, scope, null, null, getMode())
					.open(true);
			return new ViewerEntry[0];
		}
		// A given context is used as it is; otherwise the current one, which is null while the
		// program runs.
		DebugContext ctx = value == null || context != null ? context : currentContext();
		// With no value or no context there are no viewers, and the result is null.
		return value == null || ctx == null ? null : createViewers(value, text, text2, callback, scope, ctx);
	}

	/**
	 * The viewers that offer to show the value on a canvas, best first: the viewer classes the registry has
	 * for its type and supertypes, each created for the value and built for the expression.
	 */
	private ViewerEntry[] createViewers(ValueAndType value, String text, String name, ViewerCallback callback,
			Scope scope, DebugContext context) {
		// The registry is made once, on the first request, from the plug-in locations and the
		// program's own jar.
		if (viewerRegistry == null) {
			List<StringPair> locations = ToolsMenu.pluginLocations();
			File program = JarLocator.getCodeLocation(JdiDebugSession.class);
			if (program != null) {
				locations.add(new StringPair(program.getPath()));
			}
			viewerRegistry = new ServiceRegistry(lines -> {
				for (String line : lines) MainWindow.append(line + "\n", 0);
			}, locations, context.getLanguage());
		}
		List<String> typeNames = new ArrayList<>();
		// Uses the runtime type when there is a value, else the declared type.
		addTypeNames(value.value() != null ? value.value().getType(context) : value.declaredType(), context, typeNames);
		CanvasViewerData priorityData = new CanvasViewerData(true, false);
		priorityData.setValue(value.value());
		priorityData.setDebugContext(context);
		Map<Viewer, Integer> offered = new LinkedHashMap<>();
		for (Class<?> cls : viewerRegistry.loadClasses(typeNames)) {
			Throwable[] errors = new Throwable[1];
			Constructor<?> ctor = ClassResolver.findConstructor(cls, errors, ViewerCreateData.class);
			Object created = ctor == null ? null : ClassResolver.newInstance(ctor, errors,
					new ViewerCreateDataImpl(false, true, true, value.value(), context, null));
			if (!(created instanceof Viewer viewer)) {
				MainWindow.append(CompatUtils.className(cls) + ": not a viewer (" + errors[0] + ")\n", 0);
				continue;
			}
			int priority = viewer.getPriority(priorityData);
			// A viewer with priority 0 or less is not offered and is destroyed at once.
			if (priority > 0) {
				offered.put(viewer, priority);
			} else {
				viewer.destroy();
			}
		}
		List<Viewer> viewers = new ArrayList<>(offered.keySet());
		// Highest priority first. List.sort is stable, so viewers of equal priority keep the
		// registry's order.
		viewers.sort(Comparator.comparing(offered::get, Comparator.reverseOrder()));
		ViewerEntry[] entries = new ViewerEntry[viewers.size()];
		for (int i = 0; i < entries.length; i++) {
			EventSourceHolder holder = new EventSourceHolder(text, false, name, callback, viewers.get(i), scope, true, this);
			viewers.get(i).build(holder, null);
			entries[i] = new ViewerEntry(viewers.get(i), holder);
		}
		return entries;
	}

	/** Adds the names of the type and of its supertypes, each once, the type first. */
	private static void addTypeNames(Type type, DebugContext context, List<String> names) {
		// The check stops repeats, such as an interface reached along several paths.
		if (type == null || names.contains(type.getName(context))) {
			return;
		}
		names.add(type.getName(context));
		try {
			List<Type> supertypes = type.getSuperclassType(context);
			for (Type supertype : supertypes == null ? List.<Type>of() : supertypes) {
				addTypeNames(supertype, context, names);
			}
		} catch (ViewerException e) {
			// not a class type: it has no supertypes to add
		}
	}

	@Override
	public ValueNode3 createRootNode(DebugContext context, Value value, Type type, ActivationCheck check, String text,
			boolean visible) {
		DebugNode v = resolve(text);
		return descriptor(v != null ? v : named(new LocalVariableNode(this, text), text));
	}

	@Override
	public void updateRootNode(DebugContext context, ValueNode3 node, Value value, Type type, ActivationCheck check) {
		DebugNode v = nodeOf(node);
		DebugNode now = v == null ? null : resolve(names.get(v));
		if (now != null) {
			// The node keeps its identity; only its value is replaced by a fresh reading.
			v.value = now.value;
		}
	}

	@Override
	public List<? extends ActivationCheck> getOptions(Type type1, Type type2) {
		return List.of(AlwaysEnabledCondition.getInstance());
	}

	@Override
	public Scope currentScope() {
		return null;
	}

	@Override
	public List<? extends TypedValue3> typesOf(Value value, Type type) {
		// the object's class, its superclasses and its interfaces; the declared type is marked
		List<ValueRecord> types = new ArrayList<>();
		Object declared = type == null ? null : type.getNativeType();
		if (value != null && value.getNativeValue() instanceof ObjectReference object) {
			List<ReferenceType> all = new ArrayList<>();
			// The class and its chain of superclasses up to Object; the interfaces from
			// allInterfaces follow.
			for (ReferenceType t = object.referenceType(); t != null; t = t instanceof ClassType c ? c.superclass() : null) {
				all.add(t);
			}
			if (object.referenceType() instanceof ClassType c) {
				all.addAll(c.allInterfaces());
			}
			for (ReferenceType t : all) {
				types.add(new ValueRecord(t.name(), t.equals(declared), t));
			}
		}
		return types;
	}

	@Override
	public void runWithContext(DebugContextListener listener) {
		addTask(new SessionTask(() -> listener.onContext(currentContext())));
	}

	/** Shows the value (read in the context) in the viewer; the viewer updates itself on the worker. */
	@Override
	public void updateViewer(Viewer viewer, Value value, DebugContext context, ViewerUpdateData data) {
		addTask(new SessionTask(() -> {
			try {
				Type type = value == null ? null : value.getType(context);
				// a canvas viewer gets the index expressions of its controller
				String indexes = data instanceof ChangeIndexesUpdate u ? u.viewer.getIndexExpression() : null;
				viewer.update(new ValueEntry(value, type, type, indexes), data != null ? data : new ViewerUpdate(false, false),
						context);
			} catch (ViewerException | RuntimeException e) {
				print(viewer.getViewName() + ": " + e.getMessage() + "\n");
			}
		}));
	}

	/** The context the viewers read values in: the selected frame of the stopped thread; null while the program runs. */
	private DebugSessionContext currentContext() {
		ThreadContext frame = getCurrentFrame();
		return frame == null ? null : new DebugSessionContext(frame, this);
	}

	@Override
	public ThreadContext getCurrentFrame() {
		ThreadNode t = selectedThread;
		return t == null || currentFrame() == null ? null : new ThreadContext(t.getThread(), selectedFrame);
	}

	@Override
	public String lookupScope(Location location) {
		return where(location);
	}

	@Override
	public List<ReferenceType> findTypesByName(String name) {
		return vm.classesByName(name);
	}

	// ---- the program's side of the viewers' contexts and the evaluator (JdiTarget)

	@Override
	public boolean isDalvik() {
		return vm.name().contains("Dalvik");
	}

	/** The class-file major version of the program's VM: 44 and its release ("1.8.0_392" is 8, "25.0.1" is 25). */
	@Override
	public int getTargetMajorVersion() {
		String[] parts = vm.version().split("[^0-9]+");
		// Splits on non-digits: "1.8.0_392" gives 1, 8, 0, 392 and takes 8 (52); "25.0.1" takes 25
		// (69).
		return 44 + Integer.parseInt(parts[0].equals("1") && parts.length > 1 ? parts[1] : parts[0]);
	}

	@Override
	public String getCannotInvokeReason(ThreadReference thread) {
		if (ended) {
			return "The program ended.";
		}
		// While a step is pending, the program counts as running.
		if (!suspended || stepping) {
			return "The program is running.";
		}
		return thread.isSuspended() ? null : thread.name() + " is not suspended.";
	}

	@Override
	public synchronized Object prepareInvoke(String description, ThreadReference thread) {
		// Synchronized because ++ on a volatile is not atomic. The count keeps isBusy true during
		// a call.
		invocations++;
		return thread;
	}

	@Override
	public synchronized void finishInvoke(ThreadReference thread, Object invokeState) {
		invocations--;
	}

	@Override
	public ReferenceType loadType(String name, ThreadReference thread) {
		try {
			loadClass(name, thread);
		} catch (IllegalStateException e) {
			return null;
		}
		List<ReferenceType> types = vm.classesByName(name);
		return types.isEmpty() ? null : types.get(0);
	}

	/** Loads and initialises the class in the thread (with Class.forName, as the evaluator does). */
	@Override
	public void loadClass(String name, ThreadReference thread) {
		try {
			new EvalContext(new ThreadContext(thread, 0), () -> false, null).loadClass(name);
		} catch (EvaluationException e) {
			throw new IllegalStateException(name + ": " + e.getMessage(), e);
		}
	}

	@Override
	public String describeThread(ThreadReference thread) {
		ThreadNode node;
		synchronized (threads) {
			node = threads.get(thread);
		}
		return node != null && node.toString() != null ? node.toString() : thread.name();
	}

	@Override
	public Object getEvalSettings() {
		return settings;
	}

	/**
	 * Opens the member list of the debugger panel ({@link OwnerPanel}) in the selected frame: the methods of its this
	 * object (or the static ones of its class) to invoke, or with create the constructors of a class the user names
	 * (for an array class, the new-array dialog, {@link ArgumentDialog}).
	 */
	private void openMembers(MenuBuilder panel, boolean create) {
		StackFrame frame = currentFrame();
		if (frame == null) {
			print("Stop the program in a frame to invoke a method or create an instance.\n");
			return;
		}
		if (create) {
			String here = frame.location().declaringType().name();
			// The dialog runs on the event dispatch thread, and the class lookup goes back to the
			// worker.
			SwingUtilities.invokeLater(() -> {
				String name = JOptionPane.showInputDialog(panel, "Class of the new instance:", here);
				if (name != null && !name.isBlank()) {
					addTask(new SessionTask(() -> {
						List<ReferenceType> types = vm.classesByName(name.trim());
						// When several classes have the name, one per class loader, the first is
						// used.
						if (!types.isEmpty() && types.get(0) instanceof ArrayType array) {
							SwingUtilities.invokeLater(() -> new ArgumentDialog(panel, new MemberCalls(), array,
									array.name(), null, panel));
						} else if (types.isEmpty() || !(types.get(0) instanceof ClassType) || types.get(0).isAbstract()) {
							print(name.trim() + ": not a loaded class that can have instances.\n");
						} else {
							listMembers(panel, types.get(0), types.get(0), true);
						}
					}));
				}
			});
		} else {
			ObjectReference self = frame.thisObject();
			// A static method has no this, so the class's static methods are listed.
			listMembers(panel, self == null ? frame.location().declaringType() : self,
					self == null ? frame.location().declaringType() : self.referenceType(), false);
		}
	}

	/** Shows the constructors (create) or methods of type in a member list; target is the object or the class. */
	private void listMembers(MenuBuilder panel, Object target, ReferenceType type, boolean create) {
		Map<ReferenceType, Integer> depths = new HashMap<>();
		int depth = 0;
		// Depth 0 for the type, 1 for its superclass, and so on; interfaces are not in the chain.
		for (ReferenceType t = type; t != null; t = t instanceof ClassType ? ((ClassType) t).superclass() : null) {
			depths.put(t, depth++);
		}
		List<JdiMember> members = new ArrayList<>();
		Map<String, Integer> nearest = new HashMap<>();
		// Constructors are the type's own (methods); other members include inherited ones
		// (allMethods).
		for (Method m : create ? type.methods() : type.allMethods()) {
			if (create != m.isConstructor() || m.isStaticInitializer()
					|| (target instanceof ReferenceType && !m.isStatic() && !create)) {
				continue;
			}
			// A method declared outside the class chain, such as an interface's, gets the depth
			// one past the chain's top.
			JdiMember member = new JdiMember(m, depths.getOrDefault(m.declaringType(), depth));
			members.add(member);
			nearest.merge(member.getLabel(), member.depth, Math::min);
		}
		// a method that one nearer to the class overrides is marked
		for (JdiMember member : members) {
			// With toString in the class (0) and in Object (1), Object's entry is the one marked.
			member.setDeprecated(member.depth > nearest.get(member.getLabel()));
		}
		String name = type.name();
		SwingUtilities.invokeLater(() -> new OwnerPanel(panel, members, create ? MemberKind.CONSTRUCTOR : null,
				new MemberCalls(), target, name, name, JdiMember.LEVELS, JdiMember.LEVELS.length - 1,
				JdiMember.VIEWPOINTS, 0, panel));
	}

	/**
	 * What the member list and the new-array dialog ask of the session: argument suggestions, names for new
	 * instances, the call of the chosen member in the selected frame's thread, and the new array.
	 */
	private final class MemberCalls implements SourceContext, ArgumentStore {

		@Override
		public String getValue(String arrayType, String current) {
			// For example, "java.lang.String[]" becomes "java.lang.StringArray", which resolveName
			// turns into "stringArray1".
			return resolveName(arrayType.replace("[]", "Array"), current);
		}

		@Override
		public List<String> getList(String arrayType, int index) {
			return listNames(arrayType, index);
		}

		/** Creates the array in the program (its type arguments are erased there) and names it like a new instance. */
		@Override
		public void set(Object arrayType, int length, String newName, String[] typeArguments, StringCallback callback,
				JDialog owner) {
			addTask(new SessionTask(() -> {
				String name = newName == null ? "" : newName.trim();
				String message = null;
				// The name must be a Java identifier that no watch or instance has.
				if (!isFreeName(name)) {
					message = name + ": give the new array a free variable name.";
				} else {
					try {
						ArrayReference array = ((ArrayType) arrayType).newInstance(length);
						// Kept from collection, as created instances are, so the name keeps its
						// object.
						array.disableCollection();
						created.put(name, array);
						// The new array is watched under its name at once.
						watches.add(name);
						print(name + " = " + JdiUtils.describe(array) + "\n");
						if (suspended) {
							readVariables();
						}
					} catch (VMDisconnectedException e) {
						message = "The program ended.";
					} catch (RuntimeException e) {
						message = e.toString();
					}
				}
				String answer = message;
				// The callback runs on the event dispatch thread.
				SwingUtilities.invokeLater(() -> callback.accept(answer));
			}));
		}

		@Override
		public List<String> listEntries(TreeNodeInfo member, int index) {
			String type = ((JdiMember) member).method.argumentTypeNames().get(index);
			List<String> names = new ArrayList<>();
			StackFrame frame = currentFrame();
			try {
				for (LocalVariable v : frame == null ? List.<LocalVariable>of() : frame.visibleVariables()) {
					// Only exact type-name matches are offered; subtypes are not.
					if (v.typeName().equals(type)) {
						names.add(v.name());
					}
				}
			} catch (AbsentInformationException | RuntimeException e) {
				// no variables to offer
			}
			created.forEach((name, value) -> {
				if (value != null && value.type().name().equals(type)) {
					names.add(name);
				}
			});
			// null is offered for any reference parameter.
			if (!PRIMITIVES.contains(type)) {
				names.add("null");
			}
			return names;
		}

		/** The type names the frame's variables have, as type arguments to choose. */
		@Override
		public List<String> listNames(String member, int index) {
			List<String> names = new ArrayList<>();
			StackFrame frame = currentFrame();
			try {
				for (LocalVariable v : frame == null ? List.<LocalVariable>of() : frame.visibleVariables()) {
					if (!PRIMITIVES.contains(v.typeName()) && !names.contains(v.typeName())) {
						names.add(v.typeName());
					}
				}
			} catch (AbsentInformationException | RuntimeException e) {
				// no variables to offer
			}
			return names;
		}

		/** A free name for a new instance of the class: the one given while it is free, else the class's name and a number. */
		@Override
		public String resolveName(String className, String given) {
			if (given != null && !given.isBlank() && !created.containsKey(given.trim()) && !isNameTaken(given)) {
				return given.trim();
			}
			// "java.util.HashMap" gives "hashMap1", or "hashMap2" if that is taken; "a.B$C" gives
			// "c1".
			String base = className.replaceAll(".*[.$]", "");
			// A name ending in . or $ leaves an empty base, so "object" is used.
			base = base.isEmpty() ? "object" : Character.toLowerCase(base.charAt(0)) + base.substring(1);
			for (int i = 1;; i++) {
				if (!created.containsKey(base + i) && !isNameTaken(base + i)) {
					return base + i;
				}
			}
		}

		@Override
		public void invokeEditor(TreeNodeInfo member, String[] typeArguments, String[] arguments, Object target,
				boolean nonvirtual, boolean toFront, String newName, String title, StringCallback callback,
				Component parent) {
			addTask(new SessionTask(() -> {
				// An array, so the worker's lambda can pass the text back.
				String[] shown = new String[1];
				String message;
				try {
					message = call((JdiMember) member, arguments, target, nonvirtual, newName, shown);
				} catch (VMDisconnectedException e) {
					message = "The program ended.";
				}
				String answer = message;
				SwingUtilities.invokeLater(() -> {
					// The returned value is shown only after a successful call that produced one.
					if (answer == null && shown[0] != null) {
						JOptionPane.showMessageDialog(parent, shown[0], title, JOptionPane.INFORMATION_MESSAGE);
					}
					if (answer == null && toFront && MainWindow.current() != null) {
						MainWindow.current().toFront();
					}
					callback.accept(answer);
				});
			}));
		}

		@Override
		public boolean isAvailable() {
			return suspended && !ended;
		}

		/** Calls the member in the selected frame's thread; gives null when done, else why not. */
		private String call(JdiMember member, String[] arguments, Object target, boolean nonvirtual, String newName,
				String[] shown) {
			StackFrame frame = currentFrame();
			if (frame == null) {
				return "The program is not stopped in a frame.";
			}
			Method m = member.method;
			List<String> types = m.argumentTypeNames();
			List<com.sun.jdi.Value> values = new ArrayList<>();
			for (int i = 0; i < types.size(); i++) {
				// Missing arguments are read as empty text.
				String text = i < arguments.length ? arguments[i].trim() : "";
				try {
					values.add(valueOf(text, false));
				} catch (RuntimeException e) {
					return "Argument " + (i + 1) + ": " + e.getMessage();
				}
			}
			String name = newName == null ? "" : newName.trim();
			// The name is checked after the arguments are read, and before anything runs in the
			// program.
			if (m.isConstructor() && !isFreeName(name)) {
				return name + ": give the new instance a free variable name.";
			}
			ThreadReference thread = frame.thread();
			// Only the chosen thread runs during the call; the others stay suspended.
			int options = ObjectReference.INVOKE_SINGLE_THREADED;
			try {
				com.sun.jdi.Value result;
				if (m.isConstructor()) {
					result = ((ClassType) m.declaringType()).newInstance(thread, m, values, options);
				} else if (m.isStatic() && m.declaringType() instanceof InterfaceType) {
					result = ((InterfaceType) m.declaringType()).invokeMethod(thread, m, values, options);
				} else if (m.isStatic()) {
					result = ((ClassType) m.declaringType()).invokeMethod(thread, m, values, options);
				} else {
					result = ((ObjectReference) target).invokeMethod(thread, m, values,
							options | (nonvirtual ? ObjectReference.INVOKE_NONVIRTUAL : 0));
				}
				if (m.isConstructor()) {
					ObjectReference object = (ObjectReference) result;
					object.disableCollection();
					created.put(name, object);
					watches.add(name);
					print(name + " = " + JdiUtils.describe(object) + "\n");
				} else {
					shown[0] = member.getTooltip() + " returned "
							+ (m.returnTypeName().equals("void") ? "(void)" : JdiUtils.describe(result));
					print(shown[0] + "\n");
				}
				return null;
			} catch (InvocationException e) {
				return member.getTooltip() + " threw " + JdiUtils.describe(e.exception());
			} catch (InvalidTypeException | ClassNotLoadedException | IncompatibleThreadStateException
					| IllegalArgumentException e) {
				return e.getMessage() == null ? e.toString() : e.getMessage();
			} finally {
				// The call may change variables, so they are read again whether it worked or not.
				if (suspended) {
					readVariables();
				}
			}
		}
	}

	/**
	 * The Java primitive type names, which take no null and are not offered as type arguments.
	 */
	private static final List<String> PRIMITIVES = List.of("boolean", "byte", "char", "short", "int", "long", "float",
			"double");

	/** A task of the session's worker: runs the body. */
	private static final class SessionTask implements Action2 {
		private final Runnable body;

		SessionTask(Runnable body) {
			this.body = body;
		}

		@Override
		public boolean isCancelled() {
			// Running the task is what isCancelled does here; it always answers true.
			body.run();
			return true;
		}
	}

	/**
	 * A field of the variables tree (or its root), with the value read at the last stop; its children are the
	 * fields of an object or the elements of an array.
	 */
	private final class VariableNode extends DebugNode {
		final Field field;
		final ObjectReference owner;
		/** What the row shows and the tree builds paths from: a field's own name, else the whole expression. */
		final String label;

		VariableNode(String name, com.sun.jdi.Value value, Field field, ObjectReference owner) {
			super(JdiDebugSession.this);
			named(this, name);
			this.label = field != null ? field.name() : name;
			this.value = value;
			this.field = field;
			this.owner = owner;
		}

		@Override
		public JdiNodeInfo toDescriptor(boolean indexFilter, boolean showJdwpDetails, boolean showValueClass,
				ColorRole role) {
			JdiNodeInfo info = super.toDescriptor(indexFilter, showJdwpDetails, showValueClass, role);
			// For a field, the row shows its own name, not the whole expression.
			info.setExpression(label);
			return info;
		}

		@Override
		public void setChildrenFrom(List<TypeParameter> typeParameters, List<String> childList, String signature) {
			childNames = childList;
		}

		@Override
		public com.sun.jdi.Type getType() {
			try {
				if (field != null) {
					return field.type();
				}
			} catch (ClassNotLoadedException e) {
				// the declared type is not loaded: the value's type stands for it
			}
			return value == null ? null : value.type();
		}

		@Override
		public String getDisplayValue() {
			return label;
		}

		@Override
		public String getTypeDescription(List<TypeParameter> typeParameters, List<TypeParameter> boundParameters,
				ReferenceType context) {
			com.sun.jdi.Type type = getType();
			// Falls back to the field's declared type name when no type can be read, and to "" for
			// a node without a field.
			return type != null ? type.name() : field != null ? field.typeName() : "";
		}
	}
}
