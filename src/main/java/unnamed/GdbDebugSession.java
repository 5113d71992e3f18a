package unnamed;


import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.LocalsNotAvailableException;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.SubValue;
import solsavo.viewer.jgrdi.SubValueTypes;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;

/**
 * The debug session of a native (C/C++) program: runs the host program gdb in its machine-interface
 * mode ({@code gdb --interpreter=mi}), parses its answers into the result tree ({@link KeyValueNode} for
 * a record, {@link FieldContainer} for a tuple, {@link ListNode2} and {@link ChildContainer} for lists,
 * {@link ValueNode7} for a text) and shows its threads ({@link ThreadRef}), frames ({@link StackFrameInfo})
 * and variables (gdb variable objects as {@link SymbolInfo}, values as {@link NativeValue}).
 * gdb itself is not part of this program; it must be on the path when a native program is debugged.
 */
public class GdbDebugSession implements DebugSession {

	/** The language code of a native (C/C++) debug context. */
	public static final int LANGUAGE_NATIVE = 1;

	private final Process gdb;
	private final BufferedReader fromGdb;
	private final Writer toGdb;
	private final String program;
	private int token;
	private boolean running;
	private boolean exited;
	private final StringBuilder console = new StringBuilder();
	private long nextId = 1;

	private ThreadGroupRef group;
	private final Map<String, ThreadRef> threads = new HashMap<>();
	private final List<ThreadRef> threadList = new ArrayList<>();
	private final List<StackFrameInfo> frames = new ArrayList<>();
	private final List<SymbolInfo> frameVariables = new ArrayList<>();
	private final Map<String, PlaceholderType> types = new HashMap<>();
	private String currentThread;
	private int currentFrame;
	private SymbolInfo thisObject;

	/** Starts gdb on the program (with its arguments), stops at main and reads the first frame. */
	public GdbDebugSession(String program, List<String> args) throws IOException {
		this.program = program;
		List<String> command = new ArrayList<>(List.of("gdb", "--interpreter=mi", "--quiet", "--args", program));
		command.addAll(args);
		// With stderr merged, gdb's error lines arrive on the same reader, and handle puts them in
		// the console text.
		gdb = new ProcessBuilder(command).redirectErrorStream(true).start();
		fromGdb = new BufferedReader(new InputStreamReader(gdb.getInputStream(), StandardCharsets.UTF_8));
		toGdb = new OutputStreamWriter(gdb.getOutputStream(), StandardCharsets.UTF_8);
		// The greeting up to the first prompt is consumed, so the first command reads only its own
		// output.
		readUntilPrompt();
		// Asynchronous mode lets gdb accept -exec-interrupt while the program runs.
		command("-gdb-set mi-async on");
		// With -f, gdb keeps the breakpoint pending where the location cannot be resolved yet.
		command("-break-insert -f main");
		command("-exec-run");
		// The ^running of -exec-run has set running. If *stopped already came before the prompt,
		// this returns at once.
		waitForStop();
		refresh();
	}

	/**
	 * Debugs a native program (for a C/C++ source file, the program of its name beside it): on a thread of its
	 * own, gdb starts it, stops at main and sets the breakpoints set in the sources; then the debugger panel
	 * takes the session ({@link NativeDebugSession}), which shows each stop's threads, frames and variables.
	 */
	public static boolean debug(File file, List<String> args) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		File program = dot > 0 && List.of("c", "cc", "cpp", "cxx", "C").contains(name.substring(dot + 1))
				? new File(file.getAbsoluteFile().getParentFile(), name.substring(0, dot)) : file.getAbsoluteFile();
		if (!program.canExecute()) {
			MainWindow.append("Debug: " + program + " is not a program (compile it with -g first).\n", 0);
			return false;
		}
		// Starting gdb and waiting for main blocks, so it runs off the caller's thread.
		Thread thread = new Thread(() -> {
			try {
				GdbDebugSession session = new GdbDebugSession(program.getPath(), args);
				// Breakpoints are inserted after the stop at main, as "file:line" in quotes. With
				// -f they stay pending for code not loaded yet.
				for (Map.Entry<String, List<Integer>> e : Breakpoints.all().entrySet())
					for (int line : e.getValue())
						session.command("-break-insert -f " + quote(e.getKey() + ":" + line));
				NativeDebugSession.attachToPanel(session, program.getPath());
			} catch (IOException | RuntimeException e) {
				MainWindow.append("Debugger: " + e.getMessage() + "\n", 0);
			}
		}, "gdb");
		// As a daemon, the thread does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return true;
	}

	/** The text of a stop: the output since the last one, the threads, the frames and the current frame's variables. */
	public String describeStop() {
		// takeConsole empties the buffer, so each stop shows only the output since the last one.
		StringBuilder sb = new StringBuilder(takeConsole());
		for (ThreadRef thread : threadList)
			sb.append(thread).append('\n');
		for (StackFrameInfo frame : frames)
			sb.append("  ").append(frame).append('\n');
		for (SymbolInfo variable : frameVariables)
			sb.append("    ").append(variable.getName()).append(" = ").append(valueToString(new TypeRef3(variable), 200))
					.append('\n');
		return sb.toString();
	}

	// ---- talking to gdb

	/** Sends one MI command and returns its result record; an error record becomes a ViewerException. */
	public synchronized KeyValueNode command(String mi) throws IOException {
		// Each command is prefixed with a fresh token, and gdb echoes it before the result record,
		// which tells this command's answer apart from records of earlier commands.
		int t = ++token;
		toGdb.write(t + mi + "\n");
		toGdb.flush();
		KeyValueNode result = null;
		String line;
		while ((line = fromGdb.readLine()) != null) {
			// The result is returned only at the prompt that follows it, so the async records
			// printed before that prompt still update the state.
			if (line.startsWith("(gdb)")) {
				if (result != null)
					return result;
				continue;
			}
			KeyValueNode record = handle(line);
			// record.value holds the digit prefix. Async records without a token, or with another
			// command's token, are handled but never returned.
			if (record != null && String.valueOf(t).equals(record.value) && line.indexOf('^') >= 0)
				result = record;
		}
		// End of stream means gdb has gone. Later commands are skipped by deleteVariable and
		// refused by evaluateToSymbol.
		exited = true;
		throw new IOException("gdb ended: " + console);
	}

	/** Sends a command whose error is an evaluation failure. */
	private KeyValueNode evaluateCommand(String mi) throws ViewerException {
		KeyValueNode result;
		try {
			result = command(mi);
		} catch (IOException e) {
			throw new ViewerException(e.getMessage(), e);
		}
		if ("error".equals(result.key))
			throw new ViewerException(result.getValueOf("msg"), null);
		return result;
	}

	private void readUntilPrompt() throws IOException {
		String line;
		while ((line = fromGdb.readLine()) != null && !line.startsWith("(gdb)"))
			handle(line);
	}

	/** Waits for the *stopped record that follows -exec-run or a step. */
	private void waitForStop() throws IOException {
		String line;
		// Returns at once when no run is in progress. At end of stream it returns without marking
		// the session exited.
		while (running && (line = fromGdb.readLine()) != null)
			handle(line);
	}

	/** Parses one output line; records (result and async) are returned and update the state. */
	private KeyValueNode handle(String line) {
		// The leading digits are the token. For 12^done,value="3": pos is 2, kind is '^', value is
		// "12", key is "done", and value=3 is the one entry.
		int pos = 0;
		while (pos < line.length() && Character.isDigit(line.charAt(pos)))
			pos++;
		char kind = pos < line.length() ? line.charAt(pos) : '\0';
		// A stream record (~ console, @ target, & log) holds one c-string, which goes to the
		// console text.
		if (kind == '~' || kind == '@' || kind == '&') {
			ValueNode7 text = new ValueNode7();
			new MiParser(line, pos + 1).value(text);
			console.append(text.value);
			return null;
		}
		// Any other line, such as the program's own output or merged stderr, is kept verbatim.
		if (kind != '^' && kind != '*' && kind != '=') {
			console.append(line).append('\n');
			return null;
		}
		KeyValueNode record = new KeyValueNode();
		record.value = line.substring(0, pos);
		int comma = line.indexOf(',', pos);
		record.key = line.substring(pos + 1, comma < 0 ? line.length() : comma);
		if (comma >= 0)
			new MiParser(line, comma + 1).results(record.entries, '\0');
		if (kind == '*') {
			if ("running".equals(record.key))
				running = true;
			else if ("stopped".equals(record.key)) {
				running = false;
				String reason = record.getValueOf("reason");
				// This covers "exited", "exited-normally" and "exited-signalled". Any other stop
				// clears the flag.
				exited = reason != null && reason.startsWith("exited");
				// A stop that names no thread keeps the previous current thread.
				if (record.getValueOf("thread-id") != null)
					currentThread = record.getValueOf("thread-id");
				// Every stop starts again at the innermost frame.
				currentFrame = 0;
			}
		} else if (kind == '^' && "running".equals(record.key)) {
			running = true;
		}
		return record;
	}

	/** A parser of gdb/MI output: results, tuples, lists and c-strings. */
	private static final class MiParser {
		private final String text;
		private int pos;

		MiParser(String text, int pos) {
			this.text = text;
			this.pos = pos;
		}

		/** Reads name=value pairs up to the closing character (or the end). */
		void results(List<NamedChild> into, char close) {
			// A close of '\0' reads to the end of the line. The final pos++ steps over the closing
			// character.
			while (pos < text.length() && text.charAt(pos) != close) {
				int eq = text.indexOf('=', pos);
				NamedChild child = new NamedChild();
				child.label = text.substring(pos, eq);
				pos = eq + 1;
				child.target = value(null);
				into.add(child);
				if (pos < text.length() && text.charAt(pos) == ',')
					pos++;
			}
			pos++;
		}

		XmlAttributes value(ValueNode7 into) {
			char c = text.charAt(pos);
			if (c == '{') {
				pos++;
				FieldContainer tuple = new FieldContainer();
				results(tuple.children, '}');
				return tuple;
			}
			if (c == '[') {
				pos++;
				int close = pos;
				// A name followed by '=' after '[' marks a list of results, as in [frame={...}].
				// Otherwise it is a list of values, as in ["a","b"].
				while (close < text.length() && Character.isLetterOrDigit(text.charAt(close)) || close < text.length() && "-_".indexOf(text.charAt(close)) >= 0)
					close++;
				if (close < text.length() && text.charAt(close) == '=') {
					ListNode2 list = new ListNode2();
					results(list.entries, ']');
					return list;
				}
				ChildContainer list = new ChildContainer();
				while (text.charAt(pos) != ']') {
					list.subNodes.add(value(null));
					if (text.charAt(pos) == ',')
						pos++;
				}
				pos++;
				return list;
			}
			// A stream record passes its own node, so the caller gets the text in it.
			ValueNode7 node = into == null ? new ValueNode7() : into;
			StringBuilder sb = new StringBuilder();
			pos++;
			while (pos < text.length() && text.charAt(pos) != '"') {
				char ch = text.charAt(pos++);
				// Only \n, \t and \r are translated. Any other escaped character, such as \" or
				// \\, stands for itself.
				if (ch == '\\' && pos < text.length()) {
					ch = text.charAt(pos++);
					switch (ch) {
					case 'n': ch = '\n'; break;
					case 't': ch = '\t'; break;
					case 'r': ch = '\r'; break;
					default: break;
					}
				}
				sb.append(ch);
			}
			pos++;
			node.value = sb.toString();
			return node;
		}
	}

	static String quote(String text) {
		// Backslashes are doubled first, so those added before quotes are not doubled again. For
		// example, a"b becomes "a\"b".
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	// ---- threads, frames and variables

	/** Reads the threads, the frames of the current thread and their variables again. */
	@Override
	public synchronized void refresh() {
		// The previous stop's variable objects are deleted in gdb before the list is cleared, so
		// they do not pile up there.
		frames.clear();
		for (SymbolInfo old : frameVariables)
			deleteVariable(old);
		frameVariables.clear();
		thisObject = null;
		// While running or after exit, gdb is not asked. Frames and variables stay empty, and the
		// thread list stays as last read.
		if (running || exited)
			return;
		try {
			KeyValueNode info = command("-thread-info");
			List<XmlAttributes> list = info.getChildrenOf("threads");
			threadList.clear();
			if (group == null)
				group = new ThreadGroupRef(program);
			for (XmlAttributes t : list == null ? List.<XmlAttributes>of() : list) {
				String id = t.getValueOf("id");
				// ThreadRef objects are kept per gdb id across refreshes, because selectThread
				// finds a thread by identity.
				ThreadRef thread = threads.computeIfAbsent(id, k -> new ThreadRef(t.getValueOf("target-id")));
				XmlAttributes frame = t.findChild("frame");
				// The location reads like "main:12", or just the function where gdb gives no line.
				String location = frame == null ? null : frame.getValueOf("func") + (frame.getValueOf("line") == null ? "" : ":" + frame.getValueOf("line"));
				// "*" marks gdb's current thread.
				thread.update(id.equals(info.getValueOf("current-thread-id")) ? "*" : null, location, group,
						"running".equals(t.getValueOf("state")), SuspendStatus.NOT_SUSPENDED_BY_EVENT, t.getValueOf("name"), false, false);
				threadList.add(thread);
			}
			if (info.getValueOf("current-thread-id") != null)
				currentThread = info.getValueOf("current-thread-id");
			if (currentThread == null)
				return;
			List<NamedChild> stack = command("-stack-list-frames --thread " + currentThread).getEntriesOf("stack");
			for (NamedChild f : stack == null ? List.<NamedChild>of() : stack) {
				XmlAttributes frame = f.getTarget();
				// A frame without line information (no debug info) gets line -1.
				int line = frame.getValueOf("line") == null ? -1 : Integer.parseInt(frame.getValueOf("line"));
				StackFrameInfo info2 = new StackFrameInfo(Long.parseLong(frame.getValueOf("level")), line, line,
						frame.getValueOf("func"), frame.getValueOf("fullname"), frame.getValueOf("addr"), line, -1, null);
				info2.setParent(this);
				frames.add(info2);
			}
			// Values are left out here and read later through the variable objects.
			List<XmlAttributes> vars = command("-stack-list-variables --thread " + currentThread + " --frame " + currentFrame
					+ " --no-values").getChildrenOf("variables");
			for (XmlAttributes v : vars == null ? List.<XmlAttributes>of() : vars) {
				// Variables that gdb cannot make a variable object for are skipped.
				SymbolInfo variable = createVariable(v.getValueOf("name"), v.getValueOf("arg") != null);
				if (variable == null)
					continue;
				frameVariables.add(variable);
				if ("this".equals(variable.getName()))
					thisObject = variable;
			}
		} catch (IOException e) {
			console.append(e.getMessage()).append('\n');
		}
	}

	/** The threads of the debugged program as last read. */
	public List<ThreadRef> getThreads() {
		return threadList;
	}

	/** The frames of the current thread as last read. */
	public List<StackFrameInfo> getFrames() {
		return frames;
	}

	/** Selects a frame of the current thread and reads its variables. */
	public void selectFrame(StackFrameInfo frame) {
		// A frame's id is its gdb level, and gdb counts 0 as the innermost.
		currentFrame = (int) frame.getId();
		refresh();
	}

	/** Makes the thread gdb's current one (at its innermost frame) and reads its frames and variables. */
	public void selectThread(ThreadRef thread) throws IOException {
		// A thread not in the map sends no command, but its frames are still re-read.
		for (Map.Entry<String, ThreadRef> e : threads.entrySet())
			if (e.getValue() == thread)
				command("-thread-select " + e.getKey());
		currentFrame = 0;
		refresh();
	}

	/** Stops the running program; the stop ends the resume that waits for it (gdb runs the program in the background). */
	public synchronized void interrupt() throws IOException {
		// This is written without a token and outside command. Its ^done is passed over by
		// whichever reader comes next, and waitForStop holds no lock, so this can be sent while
		// resume waits.
		toGdb.write("-exec-interrupt\n");
		toGdb.flush();
	}

	/** Whether the program has ended. */
	public boolean hasExited() {
		return exited;
	}

	/** Continues (or steps over / into / out of, with "next", "step", "finish") and waits for the next stop. */
	public void resume(String how) throws IOException {
		command("-exec-" + how);
		waitForStop();
		refresh();
	}

	/** What gdb printed to its console (and the program's output), taken away. */
	public synchronized String takeConsole() {
		String text = console.toString();
		console.setLength(0);
		return text;
	}

	/** Ends gdb (and with it the program). */
	public void close() {
		try {
			// After -gdb-exit the stream ends and command throws, which is expected here.
			command("-gdb-exit");
		} catch (IOException e) {
			// gdb is gone already
		}
		gdb.destroy();
	}

	private PlaceholderType typeOf(String name) {
		// Type ids count from 1 in the order types are first seen. A missing type name maps to "".
		return types.computeIfAbsent(name == null ? "" : name, n -> new PlaceholderType((long) types.size() + 1, n));
	}

	/** A variable object (gdb's -var-create) for an expression in the current frame. */
	private SymbolInfo createVariable(String expression, boolean argument) throws IOException {
		// "-" lets gdb name the object, and "*" ties it to the current frame. An error record
		// gives null instead of an exception.
		KeyValueNode var = command("-var-create --thread " + currentThread + " --frame " + currentFrame + " - * " + quote(expression));
		if ("error".equals(var.key))
			return null;
		return symbol(null, expression, expression, var, argument);
	}

	private SymbolInfo symbol(SymbolInfo parent, String expression, String segment, XmlAttributes var, boolean argument) {
		long id = nextId++;
		// numchild is "0" where gdb leaves it out, because getChildren parses the descriptor as a
		// count.
		String numchild = var.getValueOf("numchild");
		return new SymbolInfo(parent, expression, segment, var.getValueOf("name"), id, typeOf(var.getValueOf("type")),
				argument, false, var.getValueOf("type"), numchild == null ? "0" : numchild, String.valueOf(id), false);
	}

	private void deleteVariable(SymbolInfo variable) {
		if (exited)
			return;
		try {
			command("-var-delete " + variable.getPath());
		} catch (IOException e) {
			// A failed delete means gdb is gone, so later deletes are skipped.
			exited = true;
		}
	}

	private SymbolInfo evaluateToSymbol(String expression) throws ViewerException {
		if (running || exited)
			throw new ViewerException(canInvokeOrEval(), null);
		KeyValueNode var = evaluateCommand("-var-create --thread " + currentThread + " --frame " + currentFrame + " - * " + quote(expression));
		return symbol(null, expression, expression, var, false);
	}

	// ---- DebugSession

	/** Whether the program runs (gdb is busy until its next stop). */
	public boolean isBusy() {
		return running;
	}

	@Override
	public void evaluate(String expression, SymbolInfo contextObject, NameToValue[] namedTemps, SymbolInfo throwBackValue,
			PlaceholderType throwBackType, boolean translatePrimNumbers, SymbolInfo[] results, int timeoutMillis)
			throws ViewerException {
		// The context expression is parenthesised, as in (p).x, so it binds before the member
		// access.
		String full = contextObject == null ? expression : "(" + contextObject.getQualifiedName() + ")." + expression;
		try {
			results[0] = evaluateToSymbol(full);
		} catch (ViewerException e) {
			// A failure becomes a result holding the message instead of being thrown.
			results[0] = new SymbolInfo(expression, e.getMessage());
		}
	}

	@Override
	public String valueToString(TypeRef3 value, int width) {
		try {
			String text = evaluateCommand("-var-evaluate-expression " + value.getOwner().getPath()).getValueOf("value");
			// A width of 0 or less keeps the whole text.
			return width > 0 && text.length() > width ? text.substring(0, width) : text;
		} catch (ViewerException e) {
			return e.getMessage();
		}
	}

	@Override
	public List<SymbolInfo> getChildren(SymbolInfo value, int start, int length) {
		List<SymbolInfo> children = new ArrayList<>();
		try {
			// The range is gdb's from and to, with to exclusive, so start 2 and length 3 ask for
			// children 2 to 4.
			List<NamedChild> list = evaluateCommand("-var-list-children --no-values " + value.getPath() + " " + start + " "
					+ (start + length)).getEntriesOf("children");
			String type = value.getSignature() == null ? "" : value.getSignature();
			for (NamedChild c : list == null ? List.<NamedChild>of() : list) {
				XmlAttributes child = c.getTarget();
				String exp = child.getValueOf("exp");
				if (child.getValueOf("type") == null) {
					// public/private/protected: a C++ access group, whose members stand in for it
					SymbolInfo groupInfo = symbol(value, exp, "", child, false);
					children.addAll(getChildren(groupInfo, 0, Integer.parseInt(groupInfo.getDescriptor())));
					continue;
				}
				// The path segment follows the parent's type: "int [4]" gives "[2]", "node *"
				// gives "->next", and anything else gives ".x".
				String segment = type.endsWith("]") ? "[" + exp + "]" : type.endsWith("*") ? "->" + exp : "." + exp;
				children.add(symbol(value, exp, segment, child, false));
			}
		} catch (ViewerException e) {
			console.append(e.getMessage()).append('\n');
		}
		return children;
	}

	@Override
	public List<SymbolInfo> getArrayElements(SymbolInfo array, int start, int length) {
		return getChildren(array, start, length);
	}

	@Override
	public int getArrayLength(SymbolInfo array) {
		return isArray(array) ? (int) array.getSequence() : 0;
	}

	@Override
	public boolean isArray(SymbolInfo value) {
		return isArrayName(value.getSignature());
	}

	@Override
	public boolean isInstanceOf(TypeRef3 value, String typeName) {
		return sameType(value.getTypeName(), typeName);
	}

	@Override
	public boolean isTypeInstanceOf(Long typeId, String typeName) {
		for (PlaceholderType type : types.values())
			if (typeId.equals(type.getNativeType()))
				return sameType(type.getName(this), typeName);
		return false;
	}

	private static boolean sameType(String a, String b) {
		// Tag keywords are dropped, so "struct point" matches "point".
		return a != null && b != null && a.replace("struct ", "").replace("class ", "").trim()
				.equals(b.replace("struct ", "").replace("class ", "").trim());
	}

	@Override
	public List<PlaceholderType> getRelatedTypes(PlaceholderType type) {
		return List.of(type);
	}

	@Override
	public List<SymbolInfo> getStaticVariables() {
		List<SymbolInfo> globals = new ArrayList<>();
		try {
			// The answer lists symbols.debug[].symbols[], so only symbols with debug information
			// are read.
			XmlAttributes symbols = evaluateCommand("-symbol-info-variables").findChild("symbols");
			List<XmlAttributes> files = symbols == null ? null : symbols.getChildrenOf("debug");
			for (XmlAttributes file : files == null ? List.<XmlAttributes>of() : files)
				for (XmlAttributes s : file.getChildrenOf("symbols")) {
					SymbolInfo global = createVariable(s.getValueOf("name"), false);
					if (global != null)
						globals.add(global);
				}
		} catch (ViewerException | IOException e) {
			console.append(e.getMessage()).append('\n');
		}
		return globals;
	}

	@Override
	public List<SymbolInfo> getInstanceVariables() {
		return thisObject == null ? List.of() : getChildren(thisObject, 0, (int) thisObject.getSequence());
	}

	@Override
	public List<SymbolInfo> getFrameVariables() {
		return frameVariables;
	}

	@Override
	public SymbolInfo getThisObject() {
		return thisObject;
	}

	// ---- DebugContext

	/** Selects the first frame of the current thread that lies in the scope; false where none does. */
	@Override
	public boolean adjustForScope(Scope scope, ScopeTest scopeTest) {
		if (!(scope instanceof SourceScope))
			return false;
		for (StackFrameInfo frame : frames) {
			if (scope.includes(scopeOf(frame), scopeTest)) {
				// A frame is selected only where it differs, because selecting re-reads all
				// variables.
				if (currentFrame != (int) frame.getId())
					selectFrame(frame);
				return true;
			}
		}
		return false;
	}

	/** The scope of a frame: its source file, its function and its line (zero-based, as scopes count). */
	private static Scope scopeOf(StackFrameInfo frame) {
		return new SourceScope(frame.getFilePath(), frame.getLabel(), frame.getLineNumber() < 0 ? -1 : frame.getLineNumber() - 1);
	}

	@Override
	public String canInvokeOrEval() {
		if (exited)
			return program + " has ended";
		return running ? program + " is running" : null;
	}

	@Override
	public Value createNullValue() throws ViewerException {
		return new NativeValue(new TypeRef3(evaluateToSymbol("(void *) 0")));
	}

	@Override
	public Value createPrimitiveValue(String type, String value) throws ViewerException {
		return new NativeValue(new TypeRef3(evaluateToSymbol("(" + type + ") " + value)));
	}

	@Override
	public Value createStringValue(String text) throws ViewerException {
		return new NativeValue(new TypeRef3(evaluateToSymbol(quote(text))));
	}

	@Override
	public ValueAndType evaluate(String expression, Value thisObject, NameToValue[] args, Value startType,
			Type startKnownType, boolean canCallGenerics, int pass) throws ViewerException {
		String full = thisObject instanceof NativeValue
				? "(" + ((NativeValue) thisObject).getHandle().getOwner().getQualifiedName() + ")." + expression : expression;
		SymbolInfo result = evaluateToSymbol(full);
		return new ValueAndType(new NativeValue(new TypeRef3(result)), result.getOwner(), false);
	}

	@Override
	public Type getContextClass() {
		return thisObject == null ? null : thisObject.getOwner();
	}

	/** The scope of the current frame; null before the first stop. */
	@Override
	public Scope getContextScope() {
		for (StackFrameInfo frame : frames)
			if ((int) frame.getId() == currentFrame)
				return scopeOf(frame);
		return null;
	}

	@Override
	public LocalVariable[] getLocalVariables() throws LocalsNotAvailableException {
		if (running || exited)
			throw new LocalsNotAvailableException(canInvokeOrEval(), true);
		LocalVariable[] locals = new LocalVariable[frameVariables.size()];
		for (int i = 0; i < locals.length; i++) {
			locals[i] = new LocalVariableAdapter(frameVariables.get(i));
		}
		return locals;
	}

	@Override
	public int getTargetMajorVersionNumber() {
		return 0;
	}

	@Override
	public Type getType(String typeName) throws NoSuchTypeException {
		try {
			// sizeof is evaluated only to learn whether gdb knows the type. An error becomes
			// NoSuchTypeException.
			evaluateCommand("-data-evaluate-expression " + quote("sizeof(" + typeName + ")"));
		} catch (ViewerException e) {
			throw new NoSuchTypeException(e.getMessage());
		}
		return typeOf(typeName);
	}

	@Override
	public Value getValue(LocalVariable localVariable) {
		return new NativeValue(new TypeRef3((SymbolInfo) localVariable.getNativeLocalVariable()));
	}

	@Override
	public void restoreDefaultScope() {
		// The frames are re-read only when another frame was selected.
		if (currentFrame != 0) {
			currentFrame = 0;
			refresh();
		}
	}

	@Override
	public String getArrayElementTypeName(String typeName) {
		// The last bracket is removed, so "int [2][3]" gives "int [2]" and "int [4]" gives "int".
		return typeName.substring(0, typeName.lastIndexOf('[')).trim();
	}

	@Override
	public boolean isObjectName(String typeName) {
		// Pointers count as objects, just like struct, class and union values.
		return typeName.startsWith("struct ") || typeName.startsWith("class ") || typeName.startsWith("union ")
				|| typeName.endsWith("*");
	}

	@Override
	public boolean isArrayName(String typeName) {
		return typeName != null && typeName.endsWith("]");
	}

	@Override
	public boolean isDalvikVM() {
		return false;
	}

	@Override
	public SubValue getSubValue(Value node, EnumSet<SubValueTypes> subValueTypes, String name) {
		SymbolInfo parent = ((NativeValue) node).getHandle().getOwner();
		for (SymbolInfo child : getChildren(parent, 0, (int) parent.getSequence()))
			if (child.getName().equals(name))
				return new SubValue(name, new NativeValue(new TypeRef3(child)));
		return null;
	}

	@Override
	public List<SubValue> getSubValues(Value node, EnumSet<SubValueTypes> subValueTypes, BigInteger firstElement, int number) {
		List<SubValue> values = new ArrayList<>();
		for (SymbolInfo child : getChildren(((NativeValue) node).getHandle().getOwner(), firstElement.intValue(), number))
			values.add(new SubValue(child.getName(), new NativeValue(new TypeRef3(child))));
		return values;
	}

	@Override
	public BigInteger getSubValuesLength(Value node, EnumSet<SubValueTypes> subValueTypes, BigInteger firstElement) {
		long count = ((NativeValue) node).getHandle().getOwner().getSequence();
		// Never below zero: with 5 children and a first element of 7, the length is 0.
		return BigInteger.valueOf(count).subtract(firstElement).max(BigInteger.ZERO);
	}

	@Override
	public int getLanguage() {
		return LANGUAGE_NATIVE;
	}
}
