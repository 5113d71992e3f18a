package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The language types of files, found from their names by the extensions of the languages
 * ({@link TokenTypes#getResourceStrings(int)}) and cached by directory and name; the target kinds a file can
 * be run as; and the charset a file's byte order mark names.
 */
public final class FileCacheUtil {
    /** Target kinds: an application class, a jar, another file. */
    private static final int TARGET_CLASS = 3;
    private static final int TARGET_JAR = 5;
    private static final int TARGET_OTHER = 9;
    /** Language types whose files are compiled to classes. */
    private static final int CLASS_LANGUAGE_A = 3;
    private static final int CLASS_LANGUAGE_B = 5;

    /**
     * Keyed by directory, separator and name. Only touched under the class lock, and the cached
     * lists never leave it.
     */
    private static final Map<String, List<Integer>> cache = new HashMap<>();

    private FileCacheUtil() {
    }

    public static synchronized void clearCache() {
        cache.clear();
    }

    /** The language types of a file in a directory; a new list the caller may change. */
    public static List<Integer> getFileTypes(String dir, String name) {
        String key = dir + File.separatorChar + name;
        List<Integer> types;
        synchronized (FileCacheUtil.class) {
            types = cache.get(key);
            if (types == null) {
                types = new ArrayList<>();
                // Every type is tried, so a file may get several types, listed in type-number
                // order.
                for (int type = 0; type < TokenTypes.getTypeCount(); type++) {
                    String[] extensions = TokenTypes.getResourceStrings(type);
                    // A type with no extensions never matches a file.
                    if (extensions == null) {
                        continue;
                    }
                    for (String ext : extensions) {
                        // A bare extension gets its dot, so "java" becomes ".java" and the name
                        // "xjava" does not match; dotted or wildcard patterns go as given.
                        if (FileNames.matches(name, ext.startsWith(".") || ext.contains("*") ? ext : "." + ext)) {
                            types.add(type);
                            // One matching extension is enough, so each type is listed at most
                            // once.
                            break;
                        }
                    }
                }
                cache.put(key, types);
            }
        }
        // A copy, so that a caller changing its list cannot change the cache.
        return new ArrayList<>(types);
    }

    public static List<Integer> getFlagsFor(String dir, String name) {
        return getFileTypes(dir, name);
    }

    public static List<Integer> getFileFlags(File file) {
        return getFileTypes(FileUtil.getParentAbsolutePath(file), file.getName());
    }

    public static List<Integer> listLanguageIds(String path) {
        return getFileFlags(new File(path));
    }

    /** The kinds of target a file can be run as: a jar, a class (a class file or a class language's source), or other. */
    public static List<Integer> getTargetKinds(File file) {
        List<Integer> kinds = new ArrayList<>();
        String name = file.getName();
        // A jar is only a jar target, whatever language types its name also matches.
        if (FileNames.endsWithIgnoreCase(name, ".jar")) {
            kinds.add(TARGET_JAR);
            return kinds;
        }
        List<Integer> types = getFileFlags(file);
        if (FileNames.endsWithIgnoreCase(name, ".class") || types.contains(CLASS_LANGUAGE_A)
                || types.contains(CLASS_LANGUAGE_B)) {
            kinds.add(TARGET_CLASS);
        } else if (!types.isEmpty()) {
            kinds.add(TARGET_OTHER);
        }
        return kinds;
    }

    /** The charset that a file's byte order mark names (the marks {@link CharsetUtils#getBom} keeps), or null when it has none. */
    public static Charset detectCharset(File file) {
        byte[] head = new byte[4];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            // Reads at most 4 bytes, fewer for a short file; n limits which marks can match, so a
            // 2-byte file can only match a 2-byte mark.
            n = in.readNBytes(head, 0, head.length);
        } catch (IOException e) {
            // An unreadable file is treated like one without a mark.
            return null;
        }
        // the four-byte marks first: the UTF-32LE mark begins with the UTF-16LE one
        for (Charset cs : new Charset[] {CharsetUtils.getUtf32Be(), CharsetUtils.getUtf32Le(), StandardCharsets.UTF_8,
                StandardCharsets.UTF_16BE, StandardCharsets.UTF_16LE}) {
            // A charset returned as null is skipped rather than compared.
            byte[] bom = cs == null ? null : CharsetUtils.getBom(cs);
            if (bom != null && bom.length <= n && Arrays.equals(head, 0, bom.length, bom, 0, bom.length)) {
                return cs;
            }
        }
        return null;
    }
}
