package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the name of the class a class file holds, its package, and whether it has a
 * {@code public static void main(String[])} method, from the class file's constant pool and method table.
 */
public final class ClassNameReader {
    private static final int ACC_PUBLIC = 0x0001;
    private static final int ACC_STATIC = 0x0008;

    private ClassNameReader() {
    }

    /**
     * The internal name (with '/') of the class in a class file, or null when it can't be read.
     *
     * @param hasMain  when not null, [0] is set to whether the class has a public static main(String[])
     * @param pkg      when not null, [0] is set to the internal package name, or null in the unnamed package
     * @param superName when not null, [0] is set to the internal name of the superclass
     * @param withMain whether the methods are read for hasMain
     */
    public static String readClassName(File file, boolean[] hasMain, String[] pkg, String[] superName,
            boolean withMain) {
        // Any failure, a truncated or malformed file or a bad pool index, ends in null rather than
        // an exception.
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            String[] utf8 = readConstantPool(in);
            if (utf8 == null) {
                return null;
            }
            // Skips the class's access flags.
            in.readUnsignedShort();
            // this_class is a pool index; readConstantPool put the class name at it.
            String name = utf8[in.readUnsignedShort()];
            int superIndex = in.readUnsignedShort();
            if (superName != null) {
                // Index 0 means no superclass, as for java.lang.Object.
                superName[0] = superIndex == 0 ? null : utf8[superIndex];
            }
            if (pkg != null) {
                int slash = name.lastIndexOf('/');
                // e.g. "a/b/C" gives "a/b".
                pkg[0] = slash < 0 ? null : name.substring(0, slash);
            }
            if (hasMain != null) {
                // When withMain is false the methods are not read and hasMain[0] is false.
                hasMain[0] = withMain && hasMainMethod(in, utf8);
            }
            return name;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads the header and constant pool of a class file: at each entry's index, the text of a UTF-8 entry
     * or the name of a class entry; null when the stream holds no class file.
     */
    static String[] readConstantPool(DataInputStream in) throws IOException {
        // 0xCAFEBABE is the class-file magic number.
        if (in.readInt() != 0xCAFEBABE) {
            return null;
        }
        // Minor and major version, read and ignored.
        in.readUnsignedShort();
        in.readUnsignedShort();
        // The count is one more than the number of entries; index 0 is unused.
        int count = in.readUnsignedShort();
        TaggedLiteral[] pool = new TaggedLiteral[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            pool[i] = switch (tag) {
                // readUTF reads the two-byte length and then modified UTF-8, the class file's
                // string form.
                case 1 -> new StringNode(in.readUTF());
                case 3 -> new IntNode(in.readInt());
                case 4 -> new FloatNode(in.readFloat());
                case 5 -> new LongNode(in.readLong());
                case 6 -> new DoubleNode(in.readDouble());
                case 7, 8, 16, 19, 20 -> new TypedNode(tag, in.readUnsignedShort());
                case 12 -> new PairNode2(in.readUnsignedShort(), in.readUnsignedShort());
                case 15 -> new RangeNode(tag, in.readUnsignedByte(), in.readUnsignedShort());
                case 9, 10, 11, 17, 18 -> new RangeNode(tag, in.readUnsignedShort(), in.readUnsignedShort());
                // An unknown tag stops the read, because its length, and with it the place of
                // every later entry, is unknown.
                default -> throw new IOException("bad constant pool entry " + tag);
            };
            // Long and double entries take two pool slots, so the slot after them is skipped.
            if (tag == 5 || tag == 6) {
                i++;
            }
        }
        String[] utf8 = new String[count];
        for (int i = 1; i < count; i++) {
            if (pool[i] instanceof StringNode text) {
                utf8[i] = text.getValue7();
            } else if (pool[i] instanceof TypedNode entry && entry.getValue() == 7) {
                // A class entry names a UTF-8 entry; that text is copied to the class entry's own
                // index.
                utf8[i] = ((StringNode) pool[entry.index]).getValue7();
            }
        }
        return utf8;
    }

    private static boolean hasMainMethod(DataInputStream in, String[] utf8) throws IOException {
        // Interfaces and fields are read only to reach the method table.
        int interfaces = in.readUnsignedShort();
        for (int i = 0; i < interfaces; i++) {
            in.readUnsignedShort();
        }
        int fields = in.readUnsignedShort();
        for (int i = 0; i < fields; i++) {
            // Access flags, name index and descriptor index of the field.
            in.readUnsignedShort();
            in.readUnsignedShort();
            in.readUnsignedShort();
            skipAttributes(in);
        }
        int methods = in.readUnsignedShort();
        for (int i = 0; i < methods; i++) {
            int access = in.readUnsignedShort();
            String name = utf8[in.readUnsignedShort()];
            String descriptor = utf8[in.readUnsignedShort()];
            // Attributes are skipped before the check, so the stream is left at the next method.
            skipAttributes(in);
            // Both public and static must be set; other flags such as final do not matter.
            if ((access & (ACC_PUBLIC | ACC_STATIC)) == (ACC_PUBLIC | ACC_STATIC) && "main".equals(name)
                    && "([Ljava/lang/String;)V".equals(descriptor)) {
                return true;
            }
        }
        return false;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            in.readUnsignedShort();
            // The length is an unsigned four-byte value; the mask keeps it non-negative as a long.
            in.skipNBytes(in.readInt() & 0xffffffffL);
        }
    }

    /** The class name (with dots) of a class file, or the empty string when it can't be read. */
    public static String readClassName(File file) {
        String name = readClassName(file, null, null, null, false);
        // e.g. "a/b/C" becomes "a.b.C"; nested classes keep their '$'.
        return name == null ? "" : name.replace('/', '.');
    }

    /** Like {@link #readClassName(File, boolean[], String[], String[], boolean)}, but the name has dots. */
    public static String read(File file, boolean[] hasMain, String[] pkg, String[] superName, boolean withMain) {
        String name = readClassName(file, hasMain, pkg, superName, withMain);
        return name == null ? null : name.replace('/', '.');
    }

    /**
     * Checks the class file at a path: 0 when it holds the class entity (any class when entity is null, and
     * with a main method when action is 1), 1 when it holds another class (or no main method), -1 when it
     * can't be read.
     */
    public static int read(String path, String entity, int action) {
        boolean[] hasMain = new boolean[1];
        // The main method is looked for only when action is 1.
        String name = read(new File(path), hasMain, null, null, action == 1);
        if (name == null) {
            return -1;
        }
        // entity is compared with the dotted name.
        if (entity != null && !entity.equals(name)) {
            return 1;
        }
        return action == 1 && !hasMain[0] ? 1 : 0;
    }
}
