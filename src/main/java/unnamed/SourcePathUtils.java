package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Utility methods for mapping source files to package roots and class paths.
 */
public final class SourcePathUtils {

    private static final HashCache<File, CachedFileText> textCache;
    private static boolean headlessChecked;
    private static boolean headless;

    /**
     * Returns true when the given file's parent directory matches the package.
     */
    public static boolean isInPackageDir(File sourceFile, String declaredPackage) {
        if (declaredPackage == null || declaredPackage.isEmpty()) {
            return true;
        }
        File parent = sourceFile.getParentFile();
        if (parent == null) {
            return false;
        }
        String pkgPath = declaredPackage.replace('.', File.separatorChar);
        String parentPath = parent.getAbsolutePath();
        return parentPath.endsWith(File.separator + pkgPath);
    }

    /**
     * Builds a relative path for a class name: its package directories followed by
     * {@code desiredExt}, or the whole class path when {@code desiredExt} is null.
     * Nested class parts after '$' are dropped.
     *
     * @param sourceRoot   root prefixed to the result when a file name is given, or null
     * @param className    fully-qualified class name (with dot separators)
     * @param desiredExt   file name placed in the package directory, or null
     * @return the relative path
     */
    public static String toRelativePath(String sourceRoot, String className, String desiredExt) {
        if (desiredExt != null && className.indexOf('.') < 0) {
            return desiredExt;
        }

        // drop nested class parts after '$'
        String entityName = className;
        int idx = entityName.indexOf('$');
        if (idx >= 0) {
            StringBuilder sb = new StringBuilder(entityName.length());
            int k = 0;
            int m = idx;
            while (k >= 0) {
                sb.append(entityName, k, m);
                k = entityName.indexOf('.', m + 1);
                if (k >= 0) {
                    m = entityName.indexOf('$', k + 1);
                }
            }
            entityName = sb.toString();
        }
        if (desiredExt != null) {
            int lastDot = entityName.lastIndexOf('.');
            if (lastDot < 0) {
                return desiredExt;
            }
            String result = entityName.substring(0, lastDot + 1).replace('.', File.separatorChar) + desiredExt;
            return sourceRoot == null ? result : sourceRoot + File.separator + result;
        }
        return entityName.replace('.', File.separatorChar) + "";
    }

    /**
     * Collects the source roots of the given files. Directories contribute their direct
     * children that carry a certain suffix. The root belonging to {@code canonentity}
     * is moved to the front.
     *
     * @param files        files or directories
     * @param canonentity  name of the class whose root goes first, or null
     * @return the collected roots
     */
    public static List<String> collectSourceFiles(Collection<? extends File> files, String canonentity) {
        Set<String> roots = new HashSet<>();

        // top-level class part of the preferred class name
        String topLevel = null;
        if (canonentity != null) {
            topLevel = canonentity;
            int idx = topLevel.indexOf('$');
            if (idx >= 0) {
                topLevel = topLevel.substring(0, idx);
            }
        }
        String preferredRoot = null;

        List<File> work = new ArrayList<>(files);
        for (int i = 0; i < work.size(); i++) {
            File abs = work.get(i).getAbsoluteFile();
            String nm = abs.getName();

            if (abs.isDirectory()) {
                File[] children = abs.listFiles();
                if (children != null) {
                    for (File c : children) {
                        if (!c.isDirectory() && FileNames.hasSuffix(c.getName(), strings[6])) {
                            work.add(c);
                        }
                    }
                }
                continue;
            }
            if (!FileNames.hasSuffix(nm, strings[5]) && !FileNames.hasSuffix(nm, strings[8])) {
                if (FileNames.hasSuffix(nm, strings[3])) {
                    // root derived from the class name read from the file
                    String entity = ClassNameReader.read(abs, null, null, null, true);
                    if (entity != null) {
                        String parent = abs.getParent();
                        if (parent != null) {
                            String root = getPackageRoot(parent, entity);
                            if (root != null) {
                                roots.add(root);
                                if (preferredRoot == null && entity.equals(canonentity)) {
                                    preferredRoot = root;
                                }
                            }
                        }
                    }
                } else if (FileNames.hasSuffix(nm, strings[0])) {
                    roots.add(nm);
                }
                continue;
            }
            String root = getSourceRoot(abs, MenuHost.getCharset(abs));
            if (root != null) {
                roots.add(root);

                // check preferred root
                if (preferredRoot == null && topLevel != null) {
                    String suffix = FileNames.hasSuffix(nm, strings[5]) ? strings[5] : strings[2];
                    if (abs.getPath().endsWith(File.separator + topLevel.replace('.', File.separatorChar) + suffix)) {
                        preferredRoot = root;
                    }
                }
            }
        }
        List<String> result = new ArrayList<>(roots);
        if (preferredRoot != null) {
            int pos = result.indexOf(preferredRoot);
            if (pos > 0) {
                String swap = result.get(0);
                result.set(0, preferredRoot);
                result.set(pos, swap);
            }
        }
        return result;
    }

    /**
     * Returns the package name parsed from the file's text, cached by modification time.
     *
     * @param file    source file
     * @param charset source charset
     * @return the parsed name, or an empty string when the file is empty or none was found
     */
    public static String readFileText(File file, Charset charset) {
        CachedFileText cached = textCache.get(file);
        long lastMod = file.lastModified();
        if (cached != null && cached.lastModified == lastMod) {
            return cached.text;
        }
        CachedFileText entry = new CachedFileText();
        entry.lastModified = lastMod;
        TextBuffer fc = FileUtil.readText(file, charset);
        if (fc.getSize() == 0) {
            entry.text = "";
        } else {
            char[] d = fc.getChars();
            String cls = file.getName().endsWith(strings[1])
                    ? Tokenizer.parseDottedName(d, fc.getSize())
                    : ScriptLexer.parseQualifiedName(d, fc.getSize());
            entry.text = cls != null ? cls : "";
        }
        textCache.put(file, entry);
        return entry.text;
    }

    public static String readFileText(String path, Charset charset) {
        return readFileText(new File(path), charset);
    }

    /**
     * Returns null when {@link #isProbeClassLoadable()} holds, otherwise a fixed text.
     */
    public static String getProbeFailureText() {
        return isProbeClassLoadable() ? null : strings[10];
    }

    /**
     * Passes the source file of {@code className} below {@code roots} to {@link ClassNameReader}.
     *
     * @param className  fully-qualified name (dot separators)
     * @param entity     passed on to the reader
     * @param action     passed on to the reader
     * @param roots      root directory of the package tree
     * @return the reader's result
     */
    public static int resolveClassFile(String className, String entity, int action, String roots) {
        int k = className.lastIndexOf('.');
        String pkg;
        String sc;
        if (k >= 0) {
            pkg = className.substring(0, k);
            sc = className.substring(k + 1);
        } else {
            pkg = null;
            sc = className;
        }
        String base = roots + File.separator;
        if (pkg != null && !pkg.isEmpty()) {
            base = base + pkg.replace('.', File.separatorChar) + File.separator;
        }
        return ClassNameReader.read(base + sc + strings[3], entity, action);
    }

    /**
     * Strips a fully-qualified suffix from a directory path.
     */
    public static String stripPackageSuffix(String dir, String fullName) {
        if (fullName == null || fullName.isEmpty()) {
            return dir;
        }
        String sc = File.separatorChar + fullName.replace('.', File.separatorChar);
        return dir.endsWith(sc) ? dir.substring(0, dir.length() - sc.length()) : dir;
    }

    /**
     * Given a class directory and qualified class name, returns the package root directory.
     * For a class without a package the root is the directory itself.
     */
    public static String getPackageRoot(String dir, String qualifiedEntity) {
        int dot = qualifiedEntity.lastIndexOf('.');
        return dot == -1 ? dir : stripPackageSuffix(dir, qualifiedEntity.substring(0, dot));
    }

    /**
     * Returns the root directory of a source file, accounting for its package path.
     */
    public static String getSourceRoot(File file, Charset charset) {
        String cls = readFileText(file.getAbsolutePath(), charset);
        if (cls == null) {
            cls = "";
        }

        String parent = file.getParent();
        return parent == null ? null : stripPackageSuffix(parent, cls);
    }

    /**
     * Computes source roots for those files whose types include 3 or 5.
     */
    public static Set<String> collectSourceRoots(Iterable<? extends File> files) {
        Set<String> roots = new HashSet<>();
        Integer incarId = 3;
        Integer srcixId = 5;
        for (File file : files) {
            List<Integer> types = FileCacheUtil.getFileFlags(file);
            if (types.contains(incarId) || types.contains(srcixId)) {
                String root = getSourceRoot(file, MenuHost.getCharset(file));
                if (root != null) {
                    roots.add(root);
                }
            }
        }
        return roots;
    }

    /**
     * Returns the file name without its suffix, or null when the name lacks that suffix.
     */
    public static String getBaseName(File file) {
        String name = file.getName();
        if (!name.endsWith(strings[5])) {
            return null;
        }
        return name.substring(0, name.length() - strings[5].length());
    }

    /**
     * Parses a source file and returns its structure.
     */
    public static ClassInfo parseSource(CharsetDefaults w, char[] data, int len,
                                        String baseName, String canonentity, EnumSet<ParseFlag> flags) {
        if (w == null) {
            CharsetDefaults.getInstance().reportNullArgument(3);
        }
        return ClassInfoReader.readClassInfo(w, data, len, baseName, canonentity, flags);
    }

    /**
     * Checks once whether a fixed class can be loaded; the result is cached.
     */
    public static boolean isProbeClassLoadable() {
        if (headlessChecked) {
            return headless;
        }
        headlessChecked = true;
        Throwable[] err = new Throwable[1];
        if (ClassResolver.findClass(strings[9], err) != null) {
            headless = true;
            return headless;
        }
        return headless;
    }

    /**
     * Returns the part of a dotted name before its last dot.
     *
     * @param canonentity e.g. {@code pkg.Main}
     * @return the part before the last dot, or an empty string when there is no dot
     */
    public static String getPackageName(String canonentity) {
        int dot = canonentity.lastIndexOf('.');
        return dot == -1 ? "" : canonentity.substring(0, dot);
    }

    /**
     * Returns the output file for a file, replacing its extension with a fixed one.
     * <p>
     * When a {@link ContentMatcher} is present, its target file is used as the base instead.
     *
     * @param file    base file
     * @param matcher optional matcher; may be null
     * @return the output file
     */
    public static File toOutputFile(File file, ContentMatcher matcher) {
        File target = matcher != null ? matcher.getTargetFile() : file;
        String path = target.getAbsolutePath();
        // drop the final extension when the name has one
        int dot = path.lastIndexOf('.');
        if (dot >= 0 && target.getName().lastIndexOf('.') >= 0) {
            path = path.substring(0, dot);
        }
        return new File(path + strings[7]);
    }

    /**
     * Returns a fixed main attribute from a jar's manifest, or null.
     */
    public static String getManifestAttribute(File jarFile) {
        try (JarFile jf = new JarFile(jarFile)) {
            Manifest manifest = jf.getManifest();
            if (manifest == null) {
                return null;
            }
            return manifest.getMainAttributes().getValue(strings[4]);
        } catch (IOException e) {
            return null;
        }
    }

    private static final String[] strings;
    static {
        String[] _s = new String[11];
        int _i = 0;
        String _d = "";
        int _dl = _d.length();
        char _bl = 4;
        int _pos = -1;
        OUTER:
        while (true) {
            int _k = 8;
            _pos++;
            String _e = _d.substring(_pos, _pos + _bl);
            int _rt = -1;
            while (true) {
                String _v = decodeString(_k, toDecodeChars(_e));
                switch (_rt) {
                    case 0:
                        _s[_i++] = _v;
                        if ((_pos += _bl) < _dl) {
                            _bl = _d.charAt(_pos);
                            break;
                        }
                        strings = _s;
                        textCache = new HashCache<>(100, 10000);
                        break OUTER;
                    default:
                        _s[_i++] = _v;
                        if ((_pos += _bl) < _dl) {
                            _bl = _d.charAt(_pos);
                            continue OUTER;
                        }
                        // second chunk, decoded with another key
                        _d = "";
                        _dl = _d.length();
                        _bl = 26;
                        _pos = -1;
                        break;
                }
                _k = 20;
                _pos++;
                _e = _d.substring(_pos, _pos + _bl);
                _rt = 0;
            }
        }
    }

    private static char[] toDecodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) chars[0] ^= 16;
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        StringBuilder sb = new StringBuilder(new String(chars));
        for (int i = 0; i < sb.length(); i++) {
            char ch = sb.charAt(i);
            int mask = (int)key ^ new int[] {110, 73, 91, 41, 55, 111, 16}[i % 7];

            sb.setCharAt(i, (char)(ch ^ mask));
        }
        return sb.toString().intern();
    }

}
