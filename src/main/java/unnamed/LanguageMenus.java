package unnamed;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.IOException;
import java.lang.classfile.Attributes;
import java.lang.classfile.ClassFile;
import java.lang.classfile.ClassModel;
import java.lang.classfile.MethodModel;
import java.lang.classfile.attribute.CodeAttribute;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Optional;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Joins the language parts to the main window: the Source menu checks a file with the parser or lexer of
 * its language in the registry (CharMapper; Java with ClassChecker, Kotlin with ScriptParser, XML with Parser),
 * exports source files chosen in the export dialog coloured by their language's scanner as RTF, and shows the
 * bytecode of the methods of a class file; and it looks up the words an abbreviation may stand for, putting the
 * chosen one on the clipboard.
 */
final class LanguageMenus {
	private LanguageMenus() {
	}

	/** Adds the Source menu to the window's menu bar (making one when it has none). */
	static void install(MainWindow window) {
		// An existing bar is reused, so the window's other menus are kept.
		JMenuBar bar = window.getJMenuBar();
		if (bar == null) {
			bar = new JMenuBar();
			window.setJMenuBar(bar);
		}
		JMenu menu = new JMenu("Source");
		item(menu, "Check Syntax of File...", () -> checkSyntax(window));
		item(menu, "Check Compile Pass of Java File...", () -> checkCompilePass(window));
		item(menu, "Re-indent Java File...", () -> reindent(window));
		item(menu, "Export as RTF...", () -> exportRtf(window));
		item(menu, "Disassemble Class File...", () -> disassemble(window));
		menu.addSeparator();
		item(menu, "Complete Word...", () -> completeWord(window));
		bar.add(menu);
	}

	private static void item(JMenu menu, String text, Runnable action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> action.run());
		menu.add(item);
	}

	private static File choose(MainWindow window, String title) {
		JFileChooser chooser = new JFileChooser(window.getDefaultDirectory());
		chooser.setDialogTitle(title);
		// Null when the dialog is cancelled; every caller then returns without doing anything.
		return chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/** Checks a file with its language's parser or lexer and tells whether it is well formed, or where not. */
	static void checkSyntax(MainWindow window) {
		File file = choose(window, "Check Syntax");
		if (file == null) {
			return;
		}
		String result;
		try {
			result = checkSyntax(file);
		} catch (IOException e) {
			result = e.getMessage();
		}
		JOptionPane.showMessageDialog(window, result == null ? "No syntax errors found in " + file.getName() + "." : result,
				"Check Syntax", result == null ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Runs the compile pass of the Java parser over a Java file, which marks the text's segments for the layout
	 * solver (LayoutSolver), solves them with Java's token costs, and tells whether it went through, or where not.
	 */
	static void checkCompilePass(MainWindow window) {
		File file = choose(window, "Check Compile Pass");
		if (file == null) {
			return;
		}
		String result;
		try {
			char[] text = Files.readString(file.toPath(), MenuHost.getCharset(file)).toCharArray();
			TokenType type = languageOf(file.getName());
			if (type instanceof JavaFileType) {
				// The solver is allocated before compileCode, one cell longer than the text. The
				// finally block resets it, so a failed run leaves nothing for the next one.
				LayoutSolver.allocate(text.length + 1);
				try {
					result = ExpressionCompiler.compileCode(new CharsetDefaults(type.id), text, text.length, file.getPath());
					// Solving runs only when the compile pass found no error. A String result from
					// solve is taken as the error message.
					if (result == null && LayoutSolver.solve(type.createPattern(), null) instanceof String error) {
						result = error;
					}
				} finally {
					LayoutSolver.reset();
				}
			} else {
				result = file.getName() + " is not a Java file.";
			}
		} catch (IOException e) {
			result = e.getMessage();
		}
		JOptionPane.showMessageDialog(window, result == null ? "No errors found in " + file.getName() + "." : result,
				"Check Compile Pass", result == null ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
	}

	/** Shows a Java file re-indented by the diagram formatter (JavaFormatter), or why it could not be. */
	static void reindent(MainWindow window) {
		File file = choose(window, "Re-indent Java File");
		if (file == null) {
			return;
		}
		try {
			char[] text = Files.readString(file.toPath(), MenuHost.getCharset(file)).toCharArray();
			TokenType type = languageOf(file.getName());
			// Null marks a file that is not Java; the dialog then shows that message instead.
			String result = type instanceof JavaFileType ? reindent(new CharsetDefaults(type.id), text, file.getPath()) : null;
			TextDialog.showTextDialog(window, file.getName(), result != null ? result : file.getName() + " is not a Java file.");
		} catch (IOException | IllegalArgumentException e) {
			JOptionPane.showMessageDialog(window, String.valueOf(e.getMessage()), "Re-indent Java File",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/** The text re-indented (see {@link #diagram}); the cells of the diagram font show as blanks. */
	static String reindent(CharsetDefaults defaults, char[] text, String path) {
		InputBuffer laidOut = diagram(defaults, text, path);
		// Style bit 0x200 marks diagram cells, which become blanks so only the indentation
		// remains. A style of 0x201 gives ' ', a style of 0x001 keeps the character.
		StringBuilder result = new StringBuilder(laidOut.lastIndex);
		for (int i = 0; i < laidOut.lastIndex; i++) {
			result.append((laidOut.styles[i] & 0x200) != 0 ? ' ' : laidOut.chars[i]);
		}
		return result.toString();
	}

	/**
	 * The text laid out with its structure diagram: the Java parser marks its structure (MatchHistory) and
	 * JavaFormatter lays it out, the diagram's cells styled 0x200. A syntax error is thrown as an
	 * IllegalArgumentException.
	 */
	static InputBuffer diagram(CharsetDefaults defaults, char[] text, String path) {
		// The copy has one extra '\0' cell after the text. The length passed on stays text.length,
		// so that cell lies past the counted text.
		char[] source = Arrays.copyOf(text, text.length + 1);
		// Recording starts before validate so the parser's marks are kept. The links are read
		// before the finally block resets the history, which also runs when validate fails.
		MatchHistory.begin(source.length);
		int[] marks;
		try {
			String error = ClassChecker.validate(defaults, source, text.length, path);
			if (error != null) {
				throw new IllegalArgumentException(error);
			}
			marks = MatchHistory.getLinks();
		} finally {
			MatchHistory.reset();
		}
		return JavaFormatter.format(defaults, source, text.length, marks);
	}

	/** The first syntax error of the file, null when there is none. */
	static String checkSyntax(File file) throws IOException {
		char[] text = Files.readString(file.toPath(), MenuHost.getCharset(file)).toCharArray();
		TokenType type = languageOf(file.getName());
		if (type instanceof JavaFileType) {
			return ClassChecker.validate(new CharsetDefaults(type.id), text, text.length, file.getPath());
		}
		if (type instanceof ScriptFileType) {
			return ScriptParser.parse(new CharsetDefaults(type.id), text, text.length, file.getPath());
		}
		if (type instanceof PreprocessorTokenType) {
			// The preprocessor checker is the only one given no defaults.
			return CsdChecker.parse(null, text, text.length, file.getPath());
		}
		if (type != null) {
			CharsetDefaults defaults = new CharsetDefaults(type.id);
			// Charset-aware languages also get the file's charset.
			return type.isCharsetAware()
					? type.describeValueWithCharset(defaults, text, text.length, MenuHost.getCharset(file), file.getPath())
					: type.describeValue(defaults, text, text.length, file.getPath());
		}
		return "No syntax checker for " + file.getName() + ".";
	}

	/** The registered language whose files have this name; null when none has. */
	static TokenType languageOf(String fileName) {
		// Registry order decides: the first language that matches wins, and empty slots are
		// skipped.
		for (TokenType type : CharMapper.tokenTypes) {
			if (type != null && type.isMatch(fileName)) {
				return type;
			}
		}
		return null;
	}

	/** The scanner that colours files of this name: its language's, or words. */
	static Scanner scannerFor(String fileName) {
		TokenType type = languageOf(fileName);
		if (type != null) {
			return type.createTokenMaker();
		}
		// Names of no registered language are coloured as plain words.
		return new WordMatcher();
	}

	/** The colours of the scanners' style classes in exported source: the user's, as the view shows them. */
	static CharClassifier exportColors() {
		// One colour for each of the 32 style classes (char 0..31); colours[0] is also the default
		// colour.
		Color[] colors = new Color[32];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = SplitLayout.colorFor((char) i);
		}
		int[] flags = new int[16];
		flags[5] = 2;
		return new CharClassifier(colors, flags, colors[0]);
	}

	/** Opens the export dialog; its export button writes the chosen source file(s) as RTF. */
	static void exportRtf(MainWindow window) {
		// A one-element array lets the listener refer to the dialog before its constructor
		// returns. It is read only when the button is pressed, after the assignment.
		ExportDialog[] dialog = new ExportDialog[1];
		dialog[0] = new ExportDialog(window, e -> exportRtf(window, dialog[0]));
		dialog[0].setVisible(true);
	}

	/**
	 * Colours the dialog's input file (or the files of its input folder that its filter accepts), read in its
	 * charset, with each file's language scanner and writes each as RTF in the chosen font size, coloured and
	 * paged as the two options say: into the output file, or the output folder, else beside the source, with the
	 * dialog's suffix added to the name.
	 */
	static void exportRtf(MainWindow window, ExportDialog dialog) {
		File input = dialog.getInputFile();
		int size = dialog.getSize();
		// Nothing is exported without an input file or with a negative size.
		if (input == null || size < 0) {
			return;
		}
		javax.swing.filechooser.FileFilter filter = dialog.getFileFilter();
		// A folder gives only its own plain files that the filter accepts, or all of them when
		// there is no filter. Subfolders are not entered.
		File[] files = input.isDirectory() ? input.listFiles(f -> f.isFile() && (filter == null || filter.accept(f)))
				: new File[] { input };
		File output = dialog.getOutputFile();
		String suffix = dialog.getSuffix() == null ? "" : dialog.getSuffix();
		StringBuilder written = new StringBuilder();
		try {
			for (File file : files) {
				// The output file is used as given only for a single file and only when it is not
				// a folder. Otherwise the name is built in the output folder or the source's
				// folder: Foo.java with suffix "-x" gives Foo.java-x.rtf.
				File target = output != null && !output.isDirectory() && files.length == 1 ? output
						: new File(output != null ? output : file.getParentFile(), file.getName() + suffix + ".rtf");
				char[] text = Files.readString(file.toPath(), dialog.getCharset()).toCharArray();
				Files.writeString(target.toPath(), exportRtf(text, scannerFor(file.getName()), size,
						dialog.isOptionEnabled(), dialog.isSecondOptionEnabled()), StandardCharsets.UTF_8);
				written.append(target.getPath()).append('\n');
			}
			// The dialog closes only after every file is written. An IOException stops the loop,
			// keeps the files already written and reports over the dialog.
			dialog.setVisible(false);
			JOptionPane.showMessageDialog(window, "Written:\n" + written, "Export as RTF",
					JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(dialog.getFrame(), String.valueOf(e.getMessage()), "Export as RTF",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/** The text as RTF, each character coloured by the style class the scanner gives it. */
	static String exportRtf(char[] text, Scanner scanner) {
		// Defaults: 10 points, coloured, not paged.
		return exportRtf(text, scanner, 10, true, false);
	}

	/** The text as RTF in the given point size, coloured by the scanner's style classes when colored is set. */
	static String exportRtf(char[] text, Scanner scanner, int pointSize, boolean colored, boolean paged) {
		char[] styles = new char[text.length];
		// Every optional part is reported as absent to the scanner.
		TextSource2 noOptionalParts = part -> false;
		// The whole text is scanned from an empty lexer state, so each character gets one style
		// class in the parallel array.
		scanner.scan(noOptionalParts, text, styles, 0, text.length, LexState.empty(), LexState.empty(), null);
		return RtfWriter.buildRtf(text, styles, text.length, "Monospaced", pointSize, colored, paged, exportColors())
				.toString();
	}

	/** Asks for an abbreviation, lets the user choose among the words it may stand for, and copies the choice. */
	static void completeWord(MainWindow window) {
		String abbreviation = JOptionPane.showInputDialog(window, "Abbreviation:", "Complete Word",
				JOptionPane.QUESTION_MESSAGE);
		// Cancel (null) and blank input end silently.
		if (abbreviation == null || abbreviation.isBlank()) {
			return;
		}
		abbreviation = abbreviation.trim();
		String word = AbbreviationDialog.promptSelection(abbreviation, abbreviation.length(), window);
		if (word == null) {
			JOptionPane.showMessageDialog(window, "No word chosen for " + abbreviation + ".", "Complete Word",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// With a null owner, nothing is told when the clipboard contents are later replaced.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(word), null);
	}

	/** Shows the bytecode of each method of a class file. */
	static void disassemble(MainWindow window) {
		File file = choose(window, "Disassemble Class File");
		if (file == null) {
			return;
		}
		try {
			TextDialog.showTextDialog(window, file.getName(), disassemble(Files.readAllBytes(file.toPath())));
		} catch (IOException | IllegalArgumentException e) {
			JOptionPane.showMessageDialog(window, String.valueOf(e.getMessage()), "Disassemble Class File",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/** The bytecode of every method with code, each under its name and descriptor. */
	static String disassemble(byte[] classFile) {
		// A malformed class file throws IllegalArgumentException, which the caller shows as a
		// warning.
		ClassModel model = ClassFile.of().parse(classFile);
		StringBuilder text = new StringBuilder();
		for (MethodModel method : model.methods()) {
			Optional<CodeAttribute> code = method.findAttribute(Attributes.code());
			// Abstract and native methods have no Code attribute and are left out.
			if (code.isPresent()) {
				byte[] bytes = code.get().codeArray();
				// Name followed by descriptor, e.g. "main([Ljava/lang/String;)V".
				text.append(method.methodName().stringValue()).append(method.methodType().stringValue()).append('\n');
				text.append(BytecodeDisassembler.disassemble(bytes, bytes.length)).append('\n');
			}
		}
		return text.toString();
	}
}
