/*
 * Keeps a project's archive settings and writes the archive they describe. The constructor reads
 * the settings from the project property, falls back to a jar when no type is stored, and copies
 * the class path entries into pathList. The dialog edits the type, the path and pathList. store
 * copies pathList back into the settings and saves them. create writes a jar (class files, then
 * the contents of the project's jar files) or a zip (project files), skipping any entry name
 * already written.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The jar settings of a project and the dialog that edits them: whether the project builds a jar (its class
 * files and the contents of its jar files, with a manifest naming the main class, the class path and the further
 * attributes of the settings) or a zip (its files), the archive's path and the class path entries of the jar.
 * The settings ({@link ArchiveConfig}) are kept in the project file; Create writes the archive.
 */
class ArchiveLoader {
	/** The property of the project file that holds the settings. */
	static final String PROPERTY = "archive";

	/** The project whose archive this is. */
	final ContentMatcher source;
	/** The directory the paths of the settings are relative to (the project's). */
	final File pathContext;
	/** The class path entries shown in the dialog. */
	final PathList pathList = new PathList();
	/**
	 * The settings, parsed from the project property in the constructor; their type and path
	 * decide what create writes.
	 */
	final ArchiveConfig config;

	/** A list of paths. */
	static class PathList {
		/**
		 * The dialog's Add and Remove edit this list. The settings only see the changes when store
		 * copies them over.
		 */
		private final List<RelativeFile> entries = new ArrayList<>();

		List<RelativeFile> getEntries() {
			return entries;
		}
	}

	/**
	 * The type is defaulted only after parsing, so a stored value without a type, or no stored
	 * value at all, gives a jar.
	 */
	ArchiveLoader(ContentMatcher project) {
		this.source = project;
		this.pathContext = project.getFile().getParentFile();
		this.config = new ArchiveConfig(this);
		String stored = project.getProperty(PROPERTY);
		if (stored != null) {
			config.parse(stored);
		}
		if (config.type == null) {
			config.type = ArchiveType.JAR;
		}
		pathList.getEntries().addAll(config.getClassPath());
	}

	/** Keeps the settings in the project file. */
	void store() {
		// Clears the settings' class path before adding the dialog's entries, so calling store
		// again doesn't add the entries twice.
		config.getClassPath().clear();
		config.getClassPath().addAll(pathList.getEntries());
		source.setProperty(PROPERTY, config.serialize());
	}

	/** Writes the archive; returns the file written. */
	File create() throws IOException {
		// Making the path absolute gives a bare name such as "app.jar" a parent (the working
		// directory), so mkdirs and the relative class path below have a folder to work from. If
		// mkdirs fails, opening the output stream throws.
		File target = config.getMainPath().getAbsoluteFile();
		File parent = target.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// Shared by class files and jar contents, so the first entry of a name wins and later ones
		// are skipped; a zip stream would throw on a duplicate name.
		Set<String> written = new HashSet<>();
		if (config.type == ArchiveType.JAR) {
			Manifest manifest = new Manifest();
			Attributes main = manifest.getMainAttributes();
			main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
			File mainFile = source.mainFile();
			if (mainFile != null) {
				String pkg = MenuHost.packageNameOf(mainFile.getAbsolutePath());
				String name = MenuHost.nameOf(mainFile);
				// For example, package "a.b" and name "Main" give "a.b.Main"; with an empty
				// package it is just "Main".
				main.put(Attributes.Name.MAIN_CLASS, pkg.isEmpty() ? name : pkg + "." + name);
			}
			if (!pathList.getEntries().isEmpty()) {
				StringBuilder classPath = new StringBuilder();
				for (RelativeFile entry : pathList.getEntries()) {
					if (classPath.length() > 0) {
						classPath.append(' ');
					}
					// Entries are made relative to the jar's folder, with '/' separators, and
					// joined by spaces. For example, jar /p/dist/app.jar and entry /p/lib/x.jar
					// give "../lib/x.jar".
					classPath.append(parent == null ? entry.getPath()
							: parent.toPath().relativize(entry.getAbsoluteFile().toPath()).toString().replace(File.separatorChar, '/'));
				}
				main.put(Attributes.Name.CLASS_PATH, classPath.toString());
			}
			if (config.properties != null) {
				// further attributes of the manifest
				for (java.util.Map.Entry<String, String> property : config.properties.entrySet()) {
					// These are put after the standard attributes, so a property named like
					// Main-Class replaces the one set above.
					main.putValue(property.getKey(), property.getValue());
				}
			}
			List<File> jars = new ArrayList<>();
			try (JarOutputStream out = new JarOutputStream(new FileOutputStream(target), manifest)) {
				for (File classFile : source.getClassAndJarFiles()) {
					if (classFile.getName().endsWith(".class")) {
						// The entry path comes from the class name inside the file, not from where
						// the file lies. For example, "a.b.C" gives "a/b/C.class"; an empty name
						// puts the file at the jar's root under its own name.
						String className = ClassNameReader.readClassName(classFile);
						String entry = className.isEmpty() ? classFile.getName()
								: className.replace('.', '/') + ".class";
						if (written.add(entry)) {
							out.putNextEntry(new JarEntry(entry));
							copy(classFile, out);
							out.closeEntry();
						}
					} else {
						// Any file not ending in .class is taken as a jar. Its contents are added
						// after all class files, so the project's own classes win over same-named
						// entries.
						jars.add(classFile);
					}
				}
				if (!jars.isEmpty()) {
					addJarContents(jars, out, written);
				}
			}
		} else {
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
				for (File file : source.getFiles()) {
					// For example, /p/src/A.java in project folder /p becomes "src/A.java".
					String entry = pathContext == null ? file.getName()
							: pathContext.toPath().relativize(file.getAbsoluteFile().toPath()).toString()
									.replace(File.separatorChar, '/');
					// Checked before the name is claimed, so a folder or missing file doesn't
					// block a later entry of that name.
					if (file.isFile() && written.add(entry)) {
						out.putNextEntry(new ZipEntry(entry));
						copy(file, out);
						out.closeEntry();
					}
				}
			}
		}
		return target;
	}

	/** Writes the files of the project's jar files (but their META-INF) into the jar, each entry once. */
	private static void addJarContents(List<File> jars, JarOutputStream out, Set<String> written) throws IOException {
		ArchiveExtractor extractor = new ArchiveExtractor();
		extractor.initFiles();
		for (File jar : jars) {
			extractor.addFile(jar);
		}
		try {
			extractor.extractJars();
			List<File> files = new ArrayList<>();
			List<String> entries = new ArrayList<>();
			// Fills two parallel lists: files.get(i) is written under entries.get(i).
			extractor.collectEntries(files, entries);
			for (int i = 0; i < files.size(); i++) {
				if (written.add(entries.get(i))) {
					out.putNextEntry(new JarEntry(entries.get(i)));
					copy(files.get(i), out);
					out.closeEntry();
				}
			}
		} finally {
			// Runs even when writing an entry fails, so the extracted files are cleaned up either
			// way.
			extractor.cleanup();
		}
	}

	private static void copy(File file, OutputStream out) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			// Copies the whole file but leaves out open, because the caller still closes the
			// entry.
			in.transferTo(out);
		}
	}

	/** Shows the jar settings dialog of a project. */
	static void showDialog(MainWindow window, ContentMatcher project) {
		// A fresh loader is built from the project property, so edits live only here until Save or
		// Create; Cancel simply drops them.
		ArchiveLoader loader = new ArchiveLoader(project);
		ArchiveConfig config = loader.config;
		JDialog dialog = new JDialog(window, "Jar/Zip Settings - " + project.getDisplayName(), true);

		JRadioButton jar = new JRadioButton("Jar of the class files", config.type == ArchiveType.JAR);
		JRadioButton zip = new JRadioButton("Zip of the project files", config.type == ArchiveType.ZIP);
		ButtonGroup group = new ButtonGroup();
		group.add(jar);
		group.add(zip);
		JTextField path = new JTextField(config.getMainPath().getPath(), 40);
		Runnable typeChanged = () -> {
			config.type = jar.isSelected() ? ArchiveType.JAR : ArchiveType.ZIP;
			// The field shows the stored path of the newly chosen type. Text typed in the field
			// reaches the settings only through takePath.
			path.setText(config.getMainPath().getPath());
		};
		jar.addActionListener(e -> typeChanged.run());
		zip.addActionListener(e -> typeChanged.run());

		ElementListModel model = new ElementListModel(loader);
		JList<RelativeFile> list = new JList<>(model);
		JButton add = new JButton("Add...");
		add.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(loader.pathContext);
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION) {
				// Entries are kept relative to the project folder and the list model is refreshed
				// to show the new one.
				loader.pathList.getEntries().add(new RelativeFile(chooser.getSelectedFile(), loader.pathContext));
				model.refresh();
			}
		});
		JButton remove = new JButton("Remove");
		remove.addActionListener(e -> {
			int index = list.getSelectedIndex();
			// The selected index is -1 when no entry is selected.
			if (index >= 0) {
				loader.pathList.getEntries().remove(index);
				model.refresh();
			}
		});

		JPanel top = new JPanel(new BorderLayout());
		JPanel types = new JPanel(new FlowLayout(FlowLayout.LEFT));
		types.add(jar);
		types.add(zip);
		top.add(types, BorderLayout.NORTH);
		top.add(new JLabel("Archive: "), BorderLayout.WEST);
		top.add(path, BorderLayout.CENTER);
		JPanel classPath = new JPanel(new BorderLayout());
		classPath.setBorder(BorderFactory.createTitledBorder("Class path of the jar"));
		classPath.add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel listButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		listButtons.add(add);
		listButtons.add(remove);
		classPath.add(listButtons, BorderLayout.SOUTH);

		JButton create = new JButton("Create");
		JButton save = new JButton("Save");
		JButton cancel = new JButton("Cancel");
		Runnable takePath = () -> {
			// The trimmed field text becomes the path of the type selected at that moment.
			RelativeFile chosen = new RelativeFile(new File(path.getText().trim()), loader.pathContext);
			if (config.type == ArchiveType.JAR) {
				config.jarPath = chosen;
			} else {
				config.zipPath = chosen;
			}
		};
		save.addActionListener(e -> {
			takePath.run();
			loader.store();
			dialog.dispose();
		});
		create.addActionListener(e -> {
			takePath.run();
			// The settings are saved before writing, so they are kept even if writing fails. On
			// failure the dialog stays open with a warning.
			loader.store();
			try {
				File written = loader.create();
				MainWindow.append("Wrote " + written.getPath() + "\n", 0);
				dialog.dispose();
			} catch (IOException ex) {
				Dialogs.showWarning(dialog, config.getMainPath().getPath() + ": " + ErrorMessages.messageOf(ex));
			}
		});
		cancel.addActionListener(e -> dialog.dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(create);
		buttons.add(save);
		buttons.add(cancel);

		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(top, BorderLayout.NORTH);
		content.add(classPath, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		dialog.pack();
		dialog.setLocationRelativeTo(window);
		// The dialog is modal, so this call returns only after one of the buttons disposes it.
		dialog.setVisible(true);
	}
}
