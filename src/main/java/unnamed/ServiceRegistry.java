package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceRegistry
{
    final MessageSink sink;
    private final int mode;
    private List<StringPair> entries;
    private boolean stale = true;
    private Map<String, Map<ClassLoader, Map<String, String>>> index;
    private final Comparator<Class<?>> classOrder = (a, b) ->
    {
        String aName = CompatUtils.className(a);
        String bName = CompatUtils.className(b);
        if (aName.equals(strings[2])) return -1;
        if (bName.equals(strings[5])) return 1;
        String aTail = aName.substring(aName.lastIndexOf(95) + 1);
        String bTail = bName.substring(bName.lastIndexOf(95) + 1);
        return aTail.compareTo(bTail);
    };
    private final ClassLoadListener scanListener = new ServiceRegistryListener(this);
    private static final String[] strings;

    static {
        String[] decoded = new String[10];
        int count = 0;
        // Two packed segments; every piece after the first is preceded by its length.
        String packed = "";
        int pieceLength = '!';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(2, toChars(packed.substring(pos, pos + pieceLength)));
            if ((pos += pieceLength) >= packed.length()) {
                break;
            }
            pieceLength = packed.charAt(pos);
        }
        packed = "";
        pieceLength = '\u0002';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(125, toChars(packed.substring(pos, pos + pieceLength)));
            if ((pos += pieceLength) >= packed.length()) {
                break;
            }
            pieceLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    public ServiceRegistry(MessageSink sink, List<StringPair> entries, int mode) {
        this.sink = sink;
        this.entries = entries;
        this.mode = mode;
    }

    public List<Class<?>> loadClasses(Iterable<String> names)
    {

        List<StringPair> pending = null;
        synchronized (this) {

            if (this.stale) {
                this.stale = false;
                pending = this.entries;
            }
        }
        if (pending != null) {
            rebuildIndex(pending);
        }
        List<Class<?>> loaded = new ArrayList<>();
        for (String name : names) {
            Map<ClassLoader, Map<String, String>> loaders = this.index.get(name);
            if (loaders != null) {
                for (Map.Entry<ClassLoader, Map<String, String>> entry : loaders.entrySet()) {
                    ClassLoader loader = entry.getKey();
                    for (String className : entry.getValue().keySet()) {
                        Class<?> cls = ClassResolver.loadClass(loader, className, null);
                        if (cls != null) {
                            loaded.add(cls);
                        }
                    }
                }
            }
        }
        loaded.sort(this.classOrder);
        return loaded;
    }

    public synchronized void updateEntries(List<StringPair> entries)
    {

        this.stale = true;
        if (entries != null)
        {
            this.entries = entries;
        }
    }

    final void register(String resourceName, String packageName, String qualifiedName, ClassLoader loader)
    {

        // strip the six-character file suffix
        String baseName = resourceName.substring(0, resourceName.length() - 6);
        int suffixStart = resourceName.lastIndexOf(95);
        if (suffixStart < 1) return;
        String packageKey = unescapeName(this.mode, baseName.substring(0, suffixStart));
        if (packageKey == null) return;
        Map<String, Map<ClassLoader, Map<String, String>>> indexCopy = this.index;
        Map<ClassLoader, Map<String, String>> packageEntry = indexCopy.computeIfAbsent(packageKey, (String k) -> new HashMap());
        String qname = packageName == null ? baseName : packageName + "" + baseName;
        Map<String, String> nameEntry = packageEntry.computeIfAbsent(loader, (ClassLoader k) -> new HashMap());
        String existing = nameEntry.get(qname);
        if (existing != null)
        {
            this.sink.report(new String[] { strings[0] + qname + strings[6], strings[4] + existing + "", strings[1] + qualifiedName + ""
            });
        }
        else
        {
            nameEntry.put(qname, qualifiedName);
        }
    }

    private void rebuildIndex(Iterable<? extends StringPair> entries)
    {

        this.index = new HashMap();
        ServiceScanner.scan(entries, this.scanListener, strings[3]);
    }

    public static String unescapeName(int mode, CharSequence name)
            throws InternalError {

        switch (mode)
        {
            case 3:
                StringBuilder builder = new StringBuilder(name.length());
                for (int i = 0; i < name.length(); i++)
                {
                    char c = name.charAt(i);
                    if (c != '_')
                    {
                        builder.append(c);
                    }
                    else if (i + 1 < name.length())
                    {
                        char e = name.charAt(++i);
                        if (e == '_') {
                            builder.append('.');
                        } else if (e == 'U') {
                            builder.append('_');
                        } else if (e == 'S') {
                            builder.append('$');
                        } else if (e == 'A') {
                            builder.append(strings[8]);
                        } else if (e == 'X') {
                            builder.append('*');
                        } else {
                            return null;
                        }
                    } else {
                        builder.append('_');
                    }
                }
                return builder.toString();
            case 9:
                builder = new StringBuilder(name.length());
                boolean bundleDone = false;
                for (int i = 0; i < name.length(); i++)
                {
                    char c = name.charAt(i);
                    if (c != '_')
                    {
                        builder.append(c);
                    }
                    else if (i + 1 < name.length())
                    {
                        char e = name.charAt(++i);
                        if (e == '_')
                        {
                            if ((bundleDone) || (i + 1 >= name.length()) || (name.charAt(i + 1) != '_'))
                            {
                                builder.append('.');
                            }
                            else
                            {
                                builder.append(strings[7]);
                                i++;
                                bundleDone = true;
                            }
                        }
                        else if (e == 'U')
                        {
                            builder.append('_');
                        }
                        else if (e == 'X') {
                            builder.append('*');
                        } else {
                            return null;
                        }
                    } else {
                        builder.append('_');
                    }
                }
                if (bundleDone)
                {
                    return "" + builder;
                }

                return builder.toString();
            default:
                throw new InternalError(strings[9] + name + "");
        }
    }

    // Single-character constants carry an extra mask on their only char.
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    // Decodes a packed string constant with the given key.
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 93;
                    break;
                case 4:
                    mask = 71;
                    break;
                case 5:
                    mask = 19;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
