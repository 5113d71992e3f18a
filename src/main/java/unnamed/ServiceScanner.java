package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the class files below one folder of plug-in jars and class folders, and hands each to a listener
 * together with a class loader for its jar or folder.
 */
public class ServiceScanner {
    /**
     * Scans the entries.
     * @param entries plug-in locations; the first string of each is the path of a jar file or class folder
     * @param listener gets, for each class file below the folder, its path relative to the folder in dotted
     *        form with the ".class" ending, the folder as a package name (null for the root), the location
     *        it was found in, and the loader to load it with; problems are reported as a batch of lines
     * @param folder the folder inside each location, with '/' separators; empty for the root
     */
    public static void scan(Iterable<? extends StringPair> entries, ClassLoadListener listener, String folder) {
        // Normalizes the folder: '/' separators, no leading slash, a trailing slash unless empty;
        // "\plugins\a" gives "plugins/a/" and package "plugins.a".
        String dir = folder == null ? "" : folder.replace('\\', '/');
        while (dir.startsWith("/")) dir = dir.substring(1);
        if (!dir.isEmpty() && !dir.endsWith("/")) dir += "/";
        String packageName = dir.isEmpty() ? null : dir.substring(0, dir.length() - 1).replace('/', '.');
        for (StringPair entry : entries) {
            // Entries without a path are skipped without a report; a missing location is reported
            // and skipped.
            if (entry == null || entry.first == null || entry.first.isEmpty()) continue;
            File location = new File(entry.first);
            if (!location.exists()) {
                listener.onLoadBatch(new String[] { location.getAbsolutePath() + ": not found" });
                continue;
            }
            // Each location gets its own loader, so classes of different locations are loaded
            // apart.
            DynamicClassLoader loader = new DynamicClassLoader();
            try {
                loader.addClassPath(location.toURI().toURL());
            } catch (MalformedURLException e) {
                listener.onLoadBatch(new String[] { location.getAbsolutePath() + ": " + ErrorMessages.messageOf(e) });
                continue;
            }
            List<String> names = new ArrayList<>();
            if (location.isDirectory()) {
                // Names come relative to the subfolder, joined with '.', and keep their ".class"
                // ending.
                collect(new File(location, dir), "", names);
            } else {
                try (JarFile jar = new JarFile(location)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        // An empty dir matches every entry, so the whole jar is scanned.
                        if (name.startsWith(dir) && isTopLevelClass(name)) {
                            names.add(name.substring(dir.length()).replace('/', '.'));
                        }
                    }
                } catch (IOException | SecurityException e) {
                    // On a jar error nothing of this location reaches the listener, not even the
                    // names read before it.
                    listener.onLoadBatch(new String[] { location.getAbsolutePath() + ": " + ErrorMessages.messageOf(e) });
                    continue;
                }
            }
            String where = location.getAbsolutePath();
            // The listener is called only after the whole location has been read.
            for (String name : names) {
                listener.onClassLoaded(name, packageName, where, loader);
            }
        }
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder; that folder adds nothing.
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, prefix + f.getName() + ".", names);
            } else if (isTopLevelClass(f.getName())) {
                names.add(prefix + f.getName());
            }
        }
    }

    private static boolean isTopLevelClass(String name) {
        int slash = name.lastIndexOf('/');
        // A '$' after the last slash marks a nested class, which is left out, as are module-info
        // and package-info.
        return name.endsWith(".class") && name.indexOf('$', slash + 1) < 0 && !name.endsWith("module-info.class")
                && !name.endsWith("package-info.class");
    }
}
