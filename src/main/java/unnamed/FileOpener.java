/*
 * Works out which target kind applies to a file or project, finds what to start (a chosen start
 * class, a JAR path with its manifest attribute, or the file itself) and hands it to MenuHost to
 * run or debug. openFile drives the flow; for class targets it calls collectProjectFiles and
 * collectSourceFiles, which read class names through a static cache checked against each file's
 * modification time. When several start classes fit, the user picks one, and the choice is kept in
 * a project property or in a static per-file map. A run already in progress may be ended first,
 * with openFile called again later as a rerun.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs or debugs a file or project target.
 */
public class FileOpener {
  /**
   * Orders entries by class name.
   */
  private static final Comparator<MainClassEntry> NAME_COMPARATOR =
                                            Comparator.comparing((MainClassEntry arg) -> arg.className);

  /**
   * Names chosen for files when there is no project.
   */
  private static Map<File, String> overrideNames;

  /**
   * Cache of class name and flags for each file read so far.
   */
  private static final HashCache<File, FileInfo> fileInfoCache =
      new HashCache<File, FileInfo>(100, 10000);

  /**
   * Open file according to operation.
   */
  public static void openFile(ContentMatcher project, MenuHost host, File file, int kind,
      Component parent, RunListener listener, EnumSet<RunFlag> flags, String args, int number) {
    // The title depends on both flags: debug with canvas, debug without canvas, or a plain run;
    // canvas alone does not change it.
    boolean debug = flags.contains(RunFlag.DEBUG);
    boolean canvas = flags.contains(RunFlag.CANVAS);
    String title = debug ? canvas ? messages[4] : messages[16] : messages[14];
    // Check whether to add post-process listener.
    PostExecListener listener2 = null;
    // RERUN skips this check, so the repeated call does not try to end a run again and loop.
    if (!flags.contains(RunFlag.RERUN) && MenuHost.isRunInProgress()
        && MenuHost.shouldEndCurrentRun()) {
      if (!MenuHost.endCurrentRun(true)) {
        return;
      }
      // Passed to checkTarget below; when invoked it repeats this whole openFile call with RERUN
      // added to a clone, so the caller's flag set keeps its contents.
      listener2 = data -> {
        EnumSet<RunFlag> flags2 = flags.clone();
        flags2.add(RunFlag.RERUN);
        openFile(project, host, file, kind, parent, listener, flags2, args, number);
      };
    }
    // Kind -1 means unresolved, and sources are tried in order: the argument, the host, the file's
    // kinds when exactly one is listed, then the project; a file with two listed kinds falls
    // through to the project.
    int kind2 = kind;
    if (kind2 == -1 && host != null) {
      kind2 = host.getTargetKind();
    }
    if (kind2 == -1 && file != null) {
      List<Integer> kinds = FileCacheUtil.getTargetKinds(file);
      if (kinds.size() == 1) {
        kind2 = kinds.get(0);
      }
    }
    if (kind2 == -1 && project != null) {
      kind2 = project.getTargetKind();
    }
    if (kind2 == -1) {
      Dialogs.showError(parent, messages[9]);
      return;
    }
    // listener2 is null here unless a running target was ended above.
    if (!MenuHost.checkTarget(kind2, project, host, title, parent, listener2)) {
      return;
    }
    String activePath = null;
    File file2 = project == null ? null : project.getProjectFile();
    File projectFile = null;
    // projectFile is the project's own file when it matches the passed file, otherwise the passed
    // file, and null when neither exists.
    if (file2 != null && FileUtil.isSameFile(file2, file)) {
      projectFile = file2;
    } else if (file != null) {
      projectFile = file;
    }
    File sourceFile = null;
    String className = null;
    // If project, get file or start class.
    if (kind2 == 3) {
      // Populate with source files.
      Collection<File> files = new HashSet<File>();
      Map<File, File> parents = new HashMap<File, File>();
      // Each collected file is mapped to the root it came from, and that root becomes the entry's
      // source file, which later selects saved arguments and charset.
      if (file2 != null) {
        // Point at configured project file.
        ContentMatcher.collectFiles(file2, false, false, files, null, project);
        for (File file3 : files) {
          parents.put(file3, file2);
        }
      } else if (file != null) {
        // Point at arbitrary file.
        ContentMatcher.collectFiles(file, false, false, files, null, project);
        for (File file3 : files) {
          parents.put(file3, file);
        }
      } else if (project != null) {
        collectProjectFiles(project, files, parents);
      }
      Set<MainClassEntry> entries = new HashSet<MainClassEntry>();
      Set<MainClassEntry> entries2 = new HashSet<MainClassEntry>();
      // Flag-1 classes land in entries and flag-2 classes in entries2; the two are then merged
      // into one candidate set.
      collectSourceFiles(files, parents, entries, entries2);
      entries.addAll(entries2);
      int count = entries.size();
      // Nothing found from the file, so try the whole project.
      if (count == 0 && file2 == null && file != null && project != null) {
        projectFile = null;
        files.clear();
        parents.clear();
        collectProjectFiles(project, files, parents);
        collectSourceFiles(files, parents, entries, entries2);
        entries.addAll(entries2);
        count = entries.size();
      }
      if (count == 0) {
        String file3 = project == null ? messages[7] : messages[0];
        Dialogs.showMessage(parent, messages[1] + file3 + messages[15]);
        return;
      }
      File classFile;
      if (count > 1) {
        // Multiple candidates.
        List<MainClassEntry> entries3 = new ArrayList<MainClassEntry>(entries);
        // Sorting by class name gives the chooser a fixed order instead of HashSet iteration
        // order.
        entries3.sort(NAME_COMPARATOR);
        String label = null;
        // Without a project the label comes from the in-memory map, so it lasts only while the
        // class stays loaded; with a project it is read from a property.
        if (project == null) {
          label = getOverrideName(file);
        } else {
          label = project.getProperty(messages[17]);
        }
        ItemChooser chooser = new ItemChooser(parent, entries3, label, debug);
        Selection selection = chooser.show();
        // A null selection ends the call without running anything.
        if (selection == null) {
          return;
        }
        classFile = selection.entry.classFile;
        className = selection.entry.className;
        sourceFile = selection.entry.sourceFile;
        if (project != null) {
          // The chosen name is stored so a later call can offer it as the label.
          project.setProperty(messages[6], selection.name);
        } else {
          putOverrideName(file, selection.name);
        }
      } else {
        // Only one option, so use as start class.
        MainClassEntry[] entries3 = entries.toArray(new MainClassEntry[1]);
        classFile = entries3[0].classFile;
        className = entries3[0].className;
        sourceFile = entries3[0].sourceFile;
      }
      // For class targets the path handed on is the class file from the entry, not its source
      // file.
      activePath = classFile.getAbsolutePath();
    } else if (kind2 == 5) {
      // JAR target.
      if (file != null) {
        // Point at arbitrary file.
        activePath = file.getAbsolutePath();
        sourceFile = file;
      } else if (file2 != null) {
        // Point at configured project file.
        activePath = file2.getAbsolutePath();
        sourceFile = file2;
      } else if (project != null) {
        // Look for a JAR among the project files.
        for (File file3 : project.getFiles()) {
          // Only the first project file whose name ends with this suffix is used; with none,
          // activePath stays null and the prompt below appears.
          if (!file3.getName().endsWith(messages[5])) {
            continue;
          }
          activePath = file3.getAbsolutePath();
          break;
        }
      }
      // Get start class from JAR file.
      if (activePath != null) {
        File file3 = new File(activePath);
        // The path is mapped to its output location, and the manifest attribute is read only if
        // that file exists, so className can remain null.
        file3 = SourcePathUtils.toOutputFile(file3, project);
        if (file3.exists()) {
          className = SourcePathUtils.getManifestAttribute(file3);
        }
      }
    } else if (kind2 == 9) {
      // Other target, so use only the file itself.
      if (file != null) {
        // Point at arbitrary file.
        activePath = file.getAbsolutePath();
        sourceFile = file;
      } else if (file2 != null) {
        // Point at configured project file.
        activePath = file2.getAbsolutePath();
        sourceFile = file2;
      }
    }
    // Also reached for any kind other than 3, 5 or 9, because no branch sets a path for those.
    if (activePath == null) {
      if (project != null) {
        int code = Dialogs.ask(parent, messages[3],
                                  messages[13], messages[8], messages[11]).code();
        // Code 1 stores the resolved kind and opens the settings dialog on the flags and arguments
        // page; any other answer just returns.
        if (code == 1) {
          project.getSettings().setTargetKind(kind2);
          project.getSettings().showDialog(MainWindow.getInstance(), SettingsPage.FLAGS_ARGS);
        }
      } else {
        Dialogs.showError(parent, messages[12]);
      }
      return;
    }
    // If no args given, get saved args.
    String args2 = args;
    // Only a null args value falls back to saved arguments, and only when a source file is known.
    if (args2 == null && sourceFile != null) {
      args2 = MenuHost.getSavedArgs(sourceFile);
    }
    EnumSet<CheckFlag> flags2 = EnumSet.of(CheckFlag.CHECKED);
    // UTF-8 is used when no source file is known, as for a JAR found by searching the project.
    Charset charset = StandardCharsets.UTF_8;
    if (sourceFile != null) {
      charset = MenuHost.getCharset(sourceFile);
    }
    // Finally, run or debug.
    if (debug) {
      // The canvas flags are added only when debugging; a plain run gets CHECKED alone.
      if (canvas) {
        flags2.add(CheckFlag.CANVAS);
      }
      if (flags.contains(RunFlag.CANVAS_OPEN)) {
        flags2.add(CheckFlag.CANVAS_OPEN);
      }
      MenuHost.debug(activePath, className, kind2, number, charset, project,
          projectFile, host, args2, parent, listener, flags2);
    } else {
      MenuHost.run(activePath, className, kind2, number, charset, project,
          projectFile, host, args2, parent, listener, flags2);
    }
  }

  /**
   * Collect class entries from the files found so far.
   */
  private static void collectSourceFiles(Iterable<? extends File> files,
      Map<File, ? extends File> sourceFiles, Collection<? super MainClassEntry> collection,
      Collection<? super MainClassEntry> other) {
    // Single-element arrays are passed to readClassName as output slots and read back afterward;
    // the same arrays are reused for every file.
    boolean[] primary2 = new boolean[1];
    String[] package2 = new String[1];
    for (File file : files) {
      FileInfo entry = fileInfoCache.get(file);
      long lastModified = file.lastModified();
      // A cached entry is dropped when the file's modification time differs, so an edited file is
      // read again.
      if (entry != null && lastModified != entry.lastModified) {
        entry = null;
      }
      if (entry == null) {
        // Find primary class name and flag that look like a start class.
        String name = ClassNameReader.readClassName(file, primary2, package2, null, true);
        if (name == null) {
          // Files that yield no class name are not cached and are read again on every call.
          continue;
        }
        name = name.replace('/', '.');
        // Bit 1 marks a primary class and bit 2 a class in one of two packages; a primary class in
        // a matching package gets flags 3 and goes into both collections.
        int packageKind = primary2[0] ? 1 : 0;
        if (package2[0] != null) {
          package2[0] = package2[0].replace('/', '.');
          // Mark classes in either of two packages.
          if (package2[0].equals(messages[10]) ||
              package2[0].equals(messages[2])) {
            packageKind |= 2;
          }
        }
        entry = new FileInfo(lastModified, name, packageKind);
        fileInfoCache.put(file, entry);
      }
      // Add name and flag if class name without dollars.
      if (entry.className != null &&
          entry.className.indexOf('$') < 0) {
        // Names containing '$' never reach here; the map supplies the root the file was collected
        // from, or null if it has none.
        File source = sourceFiles.get(file);
        if ((entry.flags & 1) != 0) {
          collection.add(new MainClassEntry(file, entry.className, source));
        }
        if ((entry.flags & 2) != 0) {
          other.add(new MainClassEntry(file, entry.className, source));
        }
      }
    }
  }

  /**
   * Collect files in project.
   */
  private static void collectProjectFiles(ContentMatcher project, Collection<? super File> files,
      Map<? super File, ? super File> target) {
    // Each file of kind 1 is expanded through the filter, and every file found is mapped back to
    // it; a file reached from two roots keeps the later one.
    Set<File> files2 = project.getFilesOfKind(1);
    FileSelection filter = new FileSelection();
    for (File file : files2) {
      Collection<File> collection = new ArrayList<File>();
      ContentMatcher.collectFiles(file, false, false,
                                     collection, filter, project);
      for (File file2 : collection) {
        target.put(file2, file);
        files.add(file2);
      }
    }
  }

  /**
   * Get chosen name for a file.
   */
  private static String getOverrideName(File file) {
    // The map is created on the first put, so every lookup before any choice returns null.
    if (overrideNames == null) {
      return null;
    }
    return overrideNames.get(file);
  }

  /**
   * Put chosen name for a file.
   */
  private static void putOverrideName(File file, String name) {
    if (overrideNames == null) {
      overrideNames = new HashMap<File, String>();
    }
    overrideNames.put(file, name);
  }

  /**
   * Decoded messages.
   */
  private static final String[] messages;

  static {
    // Eighteen slots are filled across two parts, and count carries on from the first part into
    // the second.
    String[] result = new String[18];
    int count = 0;
    // Each part is a run of entries; every entry after the first is
    // prefixed by its length.
    String s = "";
    int size = 7;
    int pos = 0;
    while (true) {
      // The first entry here is seven characters; if the character after it holds 3, the next
      // entry is the three characters that follow, and the loop stops once pos reaches the end.
      result[count++] = decode(100, toChars(s.substring(pos, pos + size)));
      pos += size;
      if (pos >= s.length()) {
        break;
      }
      size = s.charAt(pos);
      pos++;
    }
    s = "";
    size = 5;
    pos = 0;
    while (true) {
      // The second part uses key 114 and its first entry is five characters long.
      result[count++] = decode(114, toChars(s.substring(pos, pos + size)));
      pos += size;
      if (pos >= s.length()) {
        break;
      }
      size = s.charAt(pos);
      pos++;
    }
    messages = result;
  }

  /**
   * Get characters to decode.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 22;
    }
    return chars;
  }

  private static String decode(int k, char[] chars) {
    for (int i = 0, size = chars.length; i < size; i++) {
      int k2;
      switch (i % 7) {
      case 0:
        k2 = 0x0001;
        break;
      case 1:
        k2 = 0x001C;
        break;
      case 2:
        k2 = 0x0048;
        break;
      case 3:
        k2 = 0x0019;
        break;
      case 4:
        k2 = 0x0034;
        break;
      case 5:
        k2 = 0x0018;
        break;
      default:
        k2 = 0x0016;
      }
      // Each character is XORed with the key and a value picked by its index modulo 7; the result
      // is interned, so equal decoded strings share one instance.
      chars[i] ^= k ^ k2;
    }
    return new String(chars).intern();
  }
}
