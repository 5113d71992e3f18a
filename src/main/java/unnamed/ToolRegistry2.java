package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.PluginOptOut;
import solsavo.Tool;
import solsavo.tool.ToolCreateData;

public class ToolRegistry2 {
    private static Class<?>[] constructorArgTypes;
    final MessageSink2 reporter;
    private List<Class<?>> classes;
    private List<Tool> tools;
    private boolean dirty = true;
    private Map<String, Tool> toolsById;
    private final ClassLoadListener loaderListener = new ToolLoaderListener(this);
    private List<? extends StringPair> plugins;
    private static final Comparator<Tool> menuOrder = Comparator.comparing(Tool::getMenuName).thenComparingInt(Object::hashCode);
    private static final String[] strings;

    // The string table is stored encoded in two packed segments and decoded once at class load.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int pos = -1;
        int key = 34;
        boolean secondSegment = false;
        while (true) {
            pos++;
            decoded[count++] = decode(key, toMaskedChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondSegment) {
                break;
            }
            secondSegment = true;
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0006';
            pos = -1;
            key = 68;
        }
        strings = decoded;
    }

    public ToolRegistry2(MessageSink2 reporter, List<? extends StringPair> plugins) {
        this.reporter = reporter;
        this.plugins = plugins;
    }

    public String buildClasspath() {
        StringBuilder classpath = new StringBuilder();
        for (Tool tool : this.getTools()) {
            String dirs = tool.getClasspath();
            if (dirs == null) continue;
            if (!classpath.isEmpty()) {
                classpath.append(File.pathSeparator);
            }
            classpath.append(dirs);
        }
        return classpath.toString();
    }

    public List<Tool> getTools() {
        if (this.dirty) {
            this.dirty = false;
            this.loadTools(this.plugins);
        }
        return new ArrayList<>(this.tools);
    }

    public void setPlugins(List<? extends StringPair> plugins) {
        this.dirty = true;
        this.plugins = plugins;
    }

    public Tool getTool(String dataId) {
        this.getTools();
        return this.toolsById.get(dataId);
    }

    final void registerClass(String path, String url, String name, ClassLoader loader) {
        Class<?> cls = ClassResolver.loadClass(loader, path.substring(0, path.length() - 6), null);
        if (cls != null) {
            this.classes.add(cls);
        }
    }

    private void loadTools(Iterable<? extends StringPair> plugins) {
        this.classes = new ArrayList<>();
        ServiceScanner.scan(plugins, this.loaderListener, strings[7]);
        this.tools = new ArrayList<>();
        this.toolsById = new HashMap<>();
        for (Class<?> cls : this.classes) {
            if (constructorArgTypes == null) {
                constructorArgTypes = new Class<?>[] { ToolCreateData.class };
            }
            Throwable[] errs = new Throwable[1];
            final java.lang.reflect.Constructor<?> ctor;
            try {
                ctor = ClassResolver.findConstructor(cls, errs, constructorArgTypes);
            } catch (Throwable t) {
                this.reporter.logLines((strings[10] + ClassNames.nameOf(cls) + strings[2] + t).split(strings[11]));
                continue;
            }
            if (ctor == null) {
                this.reporter.logLines((strings[8] + ClassNames.nameOf(cls) + strings[6] + errs[0]).split(strings[0]));
                continue;
            }
            FileToolCreateData data = new FileToolCreateData();
            Object obj = ClassResolver.newInstance(ctor, errs, data);
            if (obj == null) {
                if (errs[0] instanceof InvocationTargetException) {
                    Throwable cause = ((InvocationTargetException)errs[0]).getTargetException();
                    if ((cause instanceof PluginOptOut)) {
                        continue;
                    }
                    StringWriter sw = new StringWriter();
                    cause.printStackTrace(new PrintWriter(sw));
                    this.reporter.logLines((strings[4] + ClassNames.nameOf(cls) + strings[1] + sw).split(strings[0]));
                } else {
                    this.reporter.logLines((strings[5] + ClassNames.nameOf(cls) + strings[3] + errs[0]).split(strings[0]));
                }
                continue;
            }
            if (obj instanceof Tool tool) {
                this.tools.add(tool);
                this.toolsById.put(tool.getDataId(), tool);
                continue;
            }
            this.reporter.logLines(new String[] { strings[9] + ClassNames.nameOf(cls) + strings[12] });
        }
        this.tools.sort(menuOrder);
    }

    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x69;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 37;
                    break;
                case 4:
                    mask = 54;
                    break;
                case 5:
                    mask = 50;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
