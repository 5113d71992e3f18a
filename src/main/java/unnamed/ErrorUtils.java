package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InconsistentDebugInfoException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidModuleException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PathSearchingVirtualMachine;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMMismatchException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import solsavo.viewer.Util;

/** Helpers for JDI types, values and exception labels. */
public final class ErrorUtils {

    private static final String[] strings;
    static {
        String[] ss = new String[62];
        int i = 0;
        // Strings are stored in two encoded blocks; each entry after the first
        // of a block is preceded by its length.
        String s = "";
        int n = s.length();
        char c = '\u0016';
        int key = 19;
        boolean lastBlock = false;
        for (int pos = -1; ; ) {
            pos++;
            ss[i++] = xorString(key, stringChars(s.substring(pos, pos + c)));
            pos += c;
            if (pos < n) {
                c = s.charAt(pos);
                continue;
            }
            if (lastBlock) break;
            s = "";
            n = s.length();
            c = '\u0005';
            key = 28;
            pos = -1;
            lastBlock = true;
        }
        strings = ss;
    }

    /** Known JDI exceptions with their short and long labels. */
    private static final Collection<ClassEntry> knownExceptions = new ArrayList<>(List.of(
            new ClassEntry(ObjectCollectedException.class,        strings[31], strings[33]),
            new ClassEntry(ClassNotPreparedException.class,       strings[47], strings[4] ),
            new ClassEntry(VMMismatchException.class,             strings[57], strings[25]),
            new ClassEntry(VMDisconnectedException.class,         strings[41], strings[43]),
            new ClassEntry(VMOutOfMemoryException.class,          strings[2] , strings[8] ),
            new ClassEntry(InvalidStackFrameException.class,      strings[27], strings[11]),
            new ClassEntry(InconsistentDebugInfoException.class,  strings[49], strings[50]),
            new ClassEntry(NativeMethodException.class,           strings[36], strings[40]),
            new ClassEntry(InvalidModuleException.class,          strings[52], strings[58])));

    static {
        // Optional entries, looked up by name so they are only added when present.
        final Class<?> firstOptional  = ReflectionSupport.findClass(
                strings[61], null);
        try {
            if (firstOptional != null) knownExceptions.add(new ClassEntry(firstOptional, strings[51], strings[45]));
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        final Class<?> secondOptional   = ReflectionSupport.findClass(
                strings[23], null);
        try {
            if (secondOptional != null)   knownExceptions.add(new ClassEntry(secondOptional,   strings[39], strings[18]));
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        final Class<?> thirdOptional    = ReflectionSupport.findClass(
                strings[21], null);
        try {
            if (thirdOptional  != null)   knownExceptions.add(new ClassEntry(thirdOptional,    strings[29], strings[0] ));
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
    }

    private ErrorUtils() { }

    /** Orders two types: 0 when equal; for two classes 1 when {@code b} is in {@code a}'s
     *  superclass chain, else -1; two interfaces compare by name; otherwise classes come first. */
    public static int inheritanceDistance(final com.sun.jdi.Type a, final com.sun.jdi.Type b) {
        // Same-type fast path.
        try {
            if (JdiUtil.mirrorsEqual(a, b)) return 0;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        // Class-vs-class / subclass crawl: walk up a's superclass chain looking for b.
        try {
            if (a instanceof final ClassType ca && b instanceof ClassType) {
                ClassType cur = ca;
                while (cur != null) {
                    try {
                        if (JdiUtil.mirrorsEqual(cur, b)) return 1;
                    } catch (RuntimeException _e) {
                        throw passThrough(_e);
                    }
                    cur = JdiUtil.superclassOf(cur);
                }
                return -1;
            }
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        // Two interfaces: compare by name.
        try {
            if (a instanceof InterfaceType && b instanceof InterfaceType) {
                return Newlines.compareNames(
                        JdiUtil.typeName(a),
                        JdiUtil.typeName(b));
            }
        } catch (RuntimeException _e) {
            RuntimeException _cee = passThrough(_e);
            throw _cee;
        }
        // Mixed class/interface: classes come first.
        try {
            return (a instanceof ClassType) ? -1 : 1;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
    }

    /** True when {@code group} is null, is the thread itself, or is the thread's group or
     *  one of that group's ancestors. */
    public static boolean isInThreadGroup(
            final ObjectReference group,
            final ThreadReference thread) {
        try {
            if (group == null) return true;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        // The thread itself counts as a match.
        try {
            if (group.equals(thread)) return true;
            if (!(group instanceof ThreadGroupReference)) return false;
            ThreadGroupReference rootGroup = JdiUtil.threadGroupOf(thread);
            while (rootGroup != null) {
                try {
                    if (JdiUtil.mirrorsEqual(group, rootGroup)) return true;
                } catch (RuntimeException _e) {
                    throw passThrough(_e);
                }
                rootGroup = rootGroup.parent();
            }
        } catch (RuntimeException _e) {
            // Known JDI failures count as no match.
            quietly(_e);
            return false;
        }
        return false;
    }

    /** Returns the class path entries of {@code vm}, made absolute against its base directory
     *  and normalized, or null when the VM is not a {@link PathSearchingVirtualMachine}. */
    public static List<String> classPathEntries(final VirtualMachine vm) {
        if (!(vm instanceof PathSearchingVirtualMachine)) return null;
        final PathSearchingVirtualMachine pvm = (PathSearchingVirtualMachine) vm;
        final List<String> result = new ArrayList<>();
        final String baseDir = pvm.baseDirectory();
        for (final String raw : pvm.classPath()) {
            try {
                if (raw.isEmpty()) continue;
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
            String resolved = raw;
            try {
                if (!(new File(resolved)).isAbsolute() && baseDir != null)
                    resolved = baseDir + File.separatorChar + resolved;
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
            result.add(FileUtil.normalizePath(resolved));
        }
        return result;
    }

    /** Cuts {@code fullName} after its first separator and drops all balanced {@code <...>}
     *  sections. Returns "" when the name matches {@code packageName}, else a suffix
     *  naming {@code packageName}. */
    public static String simplifyTypeName(final String fullName, final String packageName,
            final boolean useAltPrefix) {
        String simple = fullName;
        try {
            if (simple.equals(packageName) || simple.endsWith(strings[44] + packageName)) return "";
            final int separatorIndex = simple.indexOf(strings[44]);
            if (separatorIndex >= 0) simple = simple.substring(separatorIndex + 1);
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        // Drop balanced <...> sections. Walks the string once and tracks depth so
        // nested generics (a<b<c>>) are removed in full.
        final StringBuilder out = new StringBuilder();
        int idx = 0;
        while (true) {
            final int lt = simple.indexOf('<', idx);
            if (lt < 0) {
                out.append(simple.substring(idx));
                break;
            }
            out.append(simple, idx, lt);
            int depth = 1;
            int pos = lt + 1;
            while (pos < simple.length() && depth > 0) {
                if (simple.charAt(pos) == '>') depth--;
                else if (simple.charAt(pos) == '<') depth++;
                pos++;
            }
            idx = pos;
        }
        simple = out.toString();
        try {
            if (simple.equals(packageName)) return "";
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        final String sep;
        try {
            sep = useAltPrefix ? (strings[1]) : (" ");
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        return sep + strings[48] + packageName + "";
    }

    /** Returns {@code true} when {@code parent} is null, equals {@code child}, or is found among
        {@code child}'s supertypes, recording the types on the way in {@code path}.
        An interface is never a subtype of a class. */
    public static boolean isSubtypeOf(final ReferenceType child, final ReferenceType parent,
            final List<? super ReferenceType> path) {
        try {
            if (parent == null || JdiUtil.mirrorsEqual(parent, child)) return true;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        try {
            if (child instanceof InterfaceType && parent instanceof ClassType) return false;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        return collectSupertypePath(child, parent, path);
    }

    /** Returns the enclosing outer type for a nested-class reference, or {@code null} when
     *  the reference is top-level or the outer can't be resolved. Recognized from {@code $}
     *  in the class name. */
    public static com.sun.jdi.Type enclosingType(final com.sun.jdi.Type t) {
        final String name = JdiUtil.typeName(t);
        int dollar = name.indexOf('$');
        try {
            if (dollar < 0) return null;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        final String outer = name.substring(0, dollar);
        try {
            final List<com.sun.jdi.ReferenceType> resolved = t.virtualMachine().classesByName(outer);
            if (resolved.isEmpty()) return null;
            return resolved.get(0);
        } catch (RuntimeException _e) {
            quietly(_e);
            return null;
        }
    }

    /** Walks up the superclass chain starting at {@code top} and returns the class in it whose
     *  direct superclass is {@code sub}, or null when there is none. */
    public static ClassType findSubclassUnder(final ClassType sub, final ClassType top) {
        ClassType cur = top;
        while (cur != null) {
            final ClassType cls = JdiUtil.superclassOf(cur);
            try {
                if (cls == sub) return cur;
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
            cur = cls;
        }
        return null;
    }

    /** Classifies how {@code errType} relates to {@code classType}. Missing or equal types
     *  give CLASS; known JDI failures give NONE. */
    public static ColorRole typeRelation(final ReferenceType errType, final Type classType) {
        try {
            if (errType == null) return ColorRole.CLASS;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }

        try {
            if (!(classType instanceof ReferenceType)) return ColorRole.CLASS;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }

        try {
            if (errType.equals(classType)) return ColorRole.CLASS;
            if (errType instanceof ClassType && classType instanceof ClassType) {
                ClassType superType = JdiUtil.superclassOf((ClassType) classType);
                while (superType != null) {
                    try {
                        if (errType.equals(superType)) return ColorRole.SUPER;
                    } catch (RuntimeException _e) {
                        throw passThrough(_e);
                    }
                    superType = JdiUtil.superclassOf(superType);
                }

                return ColorRole.SUB;
            }
            if (errType instanceof InterfaceType) {
                try {
                    if (classType instanceof ClassType) {
                        if (((ClassType) classType).allInterfaces().contains(errType))
                            return ColorRole.INTERFACE;
                        return ColorRole.SUB_INTERFACE;
                    }
                } catch (RuntimeException _e) {
                    throw passThrough(_e);
                }
                try {
                    if (classType instanceof InterfaceType && extendsInterface((InterfaceType) errType, (InterfaceType) classType))
                        return ColorRole.SUPER;
                } catch (RuntimeException _e) {
                    throw passThrough(_e);
                }
                try {
                    if (classType instanceof InterfaceType && extendsInterface((InterfaceType) classType, (InterfaceType) errType))
                        return ColorRole.SUB;
                } catch (RuntimeException _e) {
                    throw passThrough(_e);
                }
            } else if (errType instanceof ClassType) {
                try {
                    if (classType instanceof InterfaceType && ((ClassType) errType).allInterfaces().contains(classType))
                        return ColorRole.IMPLEMENTATION;
                } catch (RuntimeException _e) {
                    RuntimeException _cee = passThrough(_e);
                    throw _cee;
                }
                if (JdiUtil.typeName(errType).equals(strings[38]))
                    return ColorRole.SUPER;
                return ColorRole.NONE;
            } else if (errType instanceof ArrayType) {
                return ColorRole.SUB;
            }
        } catch (RuntimeException _e) {
            quietly(_e);
        }
        return ColorRole.NONE;
    }

    /** Formats a value for display: strings are shortened, boxed primitives and certain
     *  classes are shown through a field, primitives inline; other objects give null.
     *  Known JDI failures give the exception's short label. */
    public static String describeValue(final Value v) {
        try {
            if (v == null) return strings[10];
            if (v instanceof StringReference) {
                final StringReference sRef = (StringReference) v;
                String s = ""; // stays empty when the field can't be read
                final ReferenceType referenceType = sRef.referenceType();
                try {
                    if (sRef.getValue(referenceType.fieldByName(strings[60])) != null)
                        s = JdiUtil.stringValue(sRef);
                } catch (RuntimeException _e) {
                    quietly(_e);
                }
                if (s.length() < 15)
                    return "" + s + "";
                else
                    return "" + s.substring(0, 12) + strings[5];
            }
            if (v instanceof ObjectReference) {
                final ReferenceType referenceType = JdiUtil.referenceTypeOf((ObjectReference)v);
                if (referenceType == null)
                    return null;
                final String className = JdiUtil.valueTypeName(v);
                try {
                    if (className.startsWith(strings[22])) {
                        try {
                            if (className.equals(strings[16])
                                    || className.equals(strings[34])
                                    || className.equals(strings[15])
                                    || className.equals(strings[20])
                                    || className.equals(strings[12])
                                    || className.equals(strings[59])
                                    || className.equals(strings[54])) {
                                Value boxVal = null;
                                try {
                                    boxVal = ((ObjectReference)v).getValue(referenceType.fieldByName(strings[28]));
                                } catch (RuntimeException _e) {
                                    quietly(_e);
                                }
                                if (boxVal instanceof PrimitiveValue) {
                                    final String boxed = JdiUtil.valueText(boxVal);
                                    if (boxVal instanceof CharValue) {
                                        // Chars also show their numeric value.
                                        return "" + Newlines.escapeLiteral(JdiUtil.valueText(boxVal), true) + strings[42] + ((PrimitiveValue)boxVal).intValue();
                                    } else
                                        return boxed;
                                }
                                return null;
                            }
                        } catch (RuntimeException _e) {
                            throw passThrough(_e);
                        }
                    }
                    try {
                        if (referenceType instanceof ClassType && JdiUtil.isEnumClass((ClassType)referenceType)) {
                            Value wrapped = null;
                            try {
                                wrapped = ((ObjectReference)v).getValue(referenceType.fieldByName(strings[9]));
                            } catch (RuntimeException _e) {
                                quietly(_e);
                            }
                            if (wrapped instanceof StringReference)
                                return JdiUtil.stringValue((StringReference)wrapped);
                        }
                    } catch (RuntimeException _e) {
                        throw passThrough(_e);
                    }
                } catch (RuntimeException _e) {
                    RuntimeException _cee = passThrough(_e);
                    throw _cee;
                }
            } else {
                final String valString = JdiUtil.valueText(v);
                if (v instanceof CharValue)
                    return "" + Newlines.escapeLiteral(JdiUtil.valueText(v), true)
                        + strings[6] + ((PrimitiveValue)v).intValue();
                else
                    return valString;
            }
        } catch (RuntimeException _e) {
            return "" + shortExceptionName(_e) + "";
        }
        return null;
    }

    /** Builds the display line for a value from an optional prefix, the value's kind,
     *  an optional text, the object's id and type, and an optional message. */
    public static StringWrapper formatValueLine(final CharSequence prefix, final boolean wrapPrefix, final Value value, final String text, final CharSequence message) {
        try {
            if (value instanceof ParenthesizedValue) {
                final String valString = Newlines.escapeText((CharSequence) value.toString());
                return new StringWrapper(strings[26] + valString + strings[53]);
            }
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        final StringBuilder buffer = new StringBuilder();
        final Type type = JdiUtil.typeOf(value);
        boolean objRef = value instanceof ObjectReference;
        if (prefix != null) {
            try {
                if (wrapPrefix)
                    buffer.append(strings[32]);
                buffer.append(Newlines.escapeText(prefix));
                if (wrapPrefix)
                    buffer.append(strings[13]);
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
        }
        boolean byValue = false;
        // A value whose type can't be resolved.
        try {
            byValue = value != null && type == null;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        if (byValue) {
            buffer.append(strings[37]);
            objRef = false;
        } else
            try {
                if (objRef)
                    buffer.append(strings[46]);
                else
                    try {
                        if (text != null)
                            buffer.append(strings[24]);
                    } catch (RuntimeException _e) {
                        throw passThrough(_e);
                    }
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
        try {
            if (!byValue && text != null)
                buffer.append(strings[19]).append(Newlines.escapeText((CharSequence)Util.encodeString(text, true))).append(strings[55]);
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        if (objRef) {
            final String idBase = strings[56];
            buffer.append(idBase).append(JdiUtil.uniqueIdOf((ObjectReference)value)).append(strings[3]);
            int dim = -1;
            if (value instanceof ArrayReference)
                dim = JdiUtil.arrayLength((ArrayReference)value);
            String typeName = JdiUtil.valueTypeName(value);
            try {
                if (typeName.endsWith(strings[14]) && dim >= 0)
                    typeName = typeName.substring(0, typeName.length() - 1) + dim + "";
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
            buffer.append(Newlines.escapeText((CharSequence)typeName)).append("");
        }
        try {
            if (message != null && !message.isEmpty()) {
                buffer.append((objRef) ? (strings[30]) : (strings[35])).append(Newlines.escapeText(message));
            }
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        return new StringWrapper(buffer.toString());
    }

    /** Formats a primitive or string value as an escaped literal; other values and null
     *  give null. */
    public static String valueToString(final Value value) {
        try {
            if (value == null)
                return null;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        try {
            if (value instanceof PrimitiveValue) {
                if (value instanceof CharValue)
                    return "" + Newlines.escapeLiteral(JdiUtil.valueText(value), true) + "";
                else
                    return JdiUtil.valueText(value);
            }
            return ((value instanceof StringReference) ? ("" +
                    Newlines.escapeLiteral(JdiUtil.stringValue((StringReference)value), false) + "") : null);
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
    }

    /** Returns true when {@code target}, with its access flags, can be reached from
     *  {@code method} through {@code status} at {@code accessLevel}: public always passes,
     *  private needs the same outer class, then the same package passes, and otherwise
     *  protected access walks {@code status} and its enclosing types. */
    public static boolean isAccessible(final Type status,
            final Type method, final ReferenceType directMethod, final Accessible target,
            NodeKind accessLevel) {
        Type cursor = status;
        try {
            if (target.isPublic()) return true;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }

        try {
            if (accessLevel == NodeKind.PUBLIC) return false;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        try {
            if (accessLevel == NodeKind.SUPER) {
                if (cursor instanceof ClassType) {
                    accessLevel = NodeKind.CLASS;
                    cursor = JdiUtil.superclassOf((ClassType) cursor);
                } else {
                    return false;
                }
            }
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        try {
            if (accessLevel == NodeKind.PPP) {
                if (target.isProtected()) return true;
                accessLevel = NodeKind.PACKAGE;
            }
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        try {
            if (target.isPrivate()) {
                if (accessLevel == NodeKind.CLASS && cursor != null)
                    return isSameOuterClass(cursor, method);
                return false;
            }
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }

        // The same package grants access.
        final String packageA = packageNameOf(method);
        final String packageB = packageNameOf(cursor);
        try {
            if (packageA.equals(packageB)) return true;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        try {
            if (accessLevel == NodeKind.PACKAGE) return false;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        try {
            if (target.isPackagePrivate()) return false;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        try {
            if (cursor == null) return false;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        while (cursor != null) {
            if (cursor instanceof ReferenceType) {
                try {
                    if (isSubclassOf(cursor, directMethod) && isSubclassOf(method, (ReferenceType) cursor))
                        return true;
                } catch (RuntimeException _e) {
                    throw passThrough(_e);
                }
            }
            cursor = enclosingType(cursor);
        }

        return false;
    }

    /** Returns true when the parent directory of {@code filePath} is one of the directory
     *  entries in {@code classPathEntries}, extended by the package path of {@code fqClassName}
     *  when given. */
    public static boolean isOnClassPath(final String filePath, final String fqClassName,
            final Iterable<String> classPathEntries) {
        File classDirFile = new File(filePath).getParentFile();
        for (final String entry : classPathEntries) {
            File entryDirFile = new File(entry);
            try {
                if (!entryDirFile.isDirectory()) continue;
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
            if (fqClassName != null)
                entryDirFile = new File(entryDirFile, fqClassName.substring(0, fqClassName.lastIndexOf('.') + 1).replace('.', File.separatorChar));
            try {
                if (FileUtil.isSameFile(entryDirFile, classDirFile))
                    return true;
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
        }
        return false;
    }

    /** True when {@code child} is among {@code parent}'s superinterfaces, directly or indirectly. */
    public static boolean extendsInterface(final InterfaceType child, final InterfaceType parent) {
        final List<InterfaceType> parents = JdiUtil.superinterfacesOf(parent);
        try {
            if (parents == null) return false;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        try {
            if (parents.contains(child)) return true;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        for (final InterfaceType p : parents) {
            try {
                if (extendsInterface(child, p)) return true;
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
        }
        return false;
    }

    /** For classes, true when {@code child} is in {@code parent}'s superclass chain (or, when
     *  {@code parent} is no class, when {@code child} has a particular name); for interfaces,
     *  see {@link #extendsInterface}. */
    public static boolean isSubclassOf(final Type child, final ReferenceType parent) {
        try {
            if (child instanceof ClassType) {
                if (parent instanceof ClassType) {
                    ClassType cls = (ClassType) parent;
                    while (cls != null) {
                        try {
                            if (JdiUtil.mirrorsEqual(child, cls))
                                return true;
                        } catch (RuntimeException _e) {
                            throw passThrough(_e);
                        }
                        cls = JdiUtil.superclassOf(cls);
                    }
                    return false;
                }
                return JdiUtil.typeName(child).equals(strings[7]);
            }
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        try {
            if (!(child instanceof InterfaceType) || !(parent instanceof InterfaceType)) return false;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        try {
            if (!extendsInterface((InterfaceType) child, (InterfaceType) parent)) return false;
        } catch (RuntimeException _e) {
            RuntimeException _cee = passThrough(_e);
            throw _cee;
        }
        return true;
    }

    // True when both types are equal or their names agree up to the first '$',
    // i.e. they share the same outer class.
    public static boolean isSameOuterClass(final Type one, final Type secondType) {
        try {
            if (JdiUtil.mirrorsEqual(one, secondType))
                return true;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        String firstName = JdiUtil.typeName(one);
        String secondName = JdiUtil.typeName(secondType);
        final int firstSign = firstName.indexOf('$');
        if (firstSign > 0)
            firstName = firstName.substring(0, firstSign);
        final int secondSign = secondName.indexOf('$');
        if (secondSign > 0)
            secondName = secondName.substring(0, secondSign);
        return firstName.equals(secondName);
    }

    /** Turns a type name, possibly with array brackets and blanks, into signature form. */
    public static String toSignature(final String in, final boolean rawNames) {
        String signature = in;
        try {
            if (signature.indexOf(' ') >= 0 || signature.indexOf('\t') >= 0) {
                char[] chars = new char[signature.length()];
                int count = 0;
                for (int j = 0; j < signature.length(); j++) {
                    final char c = signature.charAt(j);
                    try {
                        if (c != ' ' && c != '\t')
                            chars[count++] = c;
                    } catch (RuntimeException _e) {
                        throw passThrough(_e);
                    }
                }
                signature = new String(chars, 0, count);
            }
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        final int firstBracket = signature.indexOf('[');
        String className;
        try {
            className = (firstBracket >= 0) ? signature.substring(0, firstBracket) : signature;
        } catch (RuntimeException _e) {
            throw passThrough(_e);
        }
        int dims = 0;
        if (firstBracket >= 0)
            dims = (signature.length() - firstBracket) / 2;
        final String type = ArgumentValidator.lookupSignature(className);
        if (type != null)
            className = type;
        else if (!rawNames)
            className = className.replace('.', '/');
        final StringBuilder result = new StringBuilder();
        if (dims > 0) {
            result.append("".repeat(dims));
            if (type != null)
                result.append(className);
            else
                result.append("").append(className).append(';');
        } else if (type != null)
            result.append(className);
        else if (rawNames)
            result.append(className);
        else
            result.append("").append(className).append(';');
        return result.toString();
    }

    /** Recursively searches {@code child}'s superclass and, when {@code parent} is an
     *  interface, its interfaces for {@code parent}, appending the types on the found path
     *  onto {@code path}, the one next to {@code parent} first. Private helper for
     *  {@link #isSubtypeOf}. */
    private static boolean collectSupertypePath(final ReferenceType child, final ReferenceType parent,
            final List<? super ReferenceType> path) {
        final List<? extends ReferenceType> parentList;
        if (child instanceof ClassType) {
            final java.util.ArrayList<ReferenceType> collect = new java.util.ArrayList<>();
            try {
                if (parent instanceof InterfaceType)
                    collect.addAll(JdiUtil.interfacesOf((ClassType) child));
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
            final ClassType superClass = JdiUtil.superclassOf((ClassType) child);
            try {
                if (superClass != null)
                    collect.add(superClass);
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
            parentList = collect;
        } else if (child instanceof InterfaceType) {
            parentList = JdiUtil.superinterfacesOf((InterfaceType)child);
            try {
                if (parentList == null) return false;
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
        } else return false;
        for (final ReferenceType ref : parentList) {
            try {
                if (JdiUtil.mirrorsEqual(ref, parent)) {
                    path.add(ref);
                    return true;
                }
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
            try {
                if (collectSupertypePath(ref, parent, path)) {
                    path.add(ref);
                    return true;
                }
            } catch (RuntimeException _e) {
                throw passThrough(_e);
            }
        }
        return false;
    }

    /** Returns the package portion of {@code t}'s fully-qualified name, or the empty
     *  string for the default / unknown package. Private helper for {@link #isAccessible}. */
    private static String packageNameOf(final Type t) {
        String packageA = "";
        if (t != null) {
            final String fq = JdiUtil.typeName(t);
            final int lastDot = fq.lastIndexOf('.');
            if (lastDot >= 0)
                packageA = fq.substring(0, lastDot);
        }
        return packageA;
    }

    /** Ignores a known JDI exception; any other exception is rethrown. */
    public static void quietly(final java.lang.RuntimeException runtimeException) {
        shortExceptionName(runtimeException);
    }

    /** Same as {@link #quietly}: a known JDI exception is dropped, another is rethrown. */
    public static void logQuietly(final java.lang.RuntimeException runtimeException) {
        quietly(runtimeException);
    }

    public static void report(final java.lang.RuntimeException runtimeException) {
        quietly(runtimeException);
    }

    /** Label and message of a known JDI exception, as {@link #fullExceptionName}. */
    public static String describe(final java.lang.RuntimeException runtimeException) {
        return fullExceptionName(runtimeException);
    }

    public static String messageOf(final java.lang.RuntimeException runtimeException) {
        return fullExceptionName(runtimeException);
    }

    /** A note to append to a runtime type name when it differs from the declared one. */
    public static String mismatchWarning(final String runtimeType, final String declaredType, final boolean always) {
        if (declaredType == null || (!always && declaredType.equals(runtimeType))) {
            return "";
        }
        return " (" + declaredType + ")";
    }

    /** Short label for a known JDI exception. */
    public static String shortExceptionName(final java.lang.RuntimeException runtimeException) {
        return describeException(runtimeException, NameLength.SHORT);
    }

    /** Long label for a known JDI exception. */
    public static String longExceptionName(final java.lang.RuntimeException runtimeException) {
        return describeException(runtimeException, NameLength.LONG);
    }

    /** Long label for a known JDI exception followed by the exception's message. */
    public static String fullExceptionName(final java.lang.RuntimeException runtimeException) {
        return describeException(runtimeException, NameLength.FULL);
    }

    /** Picks the requested label from the first matching table entry, appending the
     *  exception's message for FULL. */
    private static String describeException(final java.lang.RuntimeException _e, final NameLength length) {
        for (final ClassEntry entry : knownExceptions) {
            try {
                if (!entry.type().isInstance(_e)) continue;
            } catch (RuntimeException _ce) {
                throw passThrough(_ce);
            }
            final String base;
            try {
                base = (length == NameLength.SHORT) ? (entry.name()) : (entry.signature());
            } catch (RuntimeException _ce) {
                throw passThrough(_ce);
            }
            final String suffix;
            try {
                suffix = (length == NameLength.FULL)
                        ? ((strings[17]) + ErrorMessages.messageOf(_e)) : ("");
            } catch (RuntimeException _ce) {
                throw passThrough(_ce);
            }
            return base + suffix;
        }
        // Exceptions outside the table are rethrown.
        throw _e;
    }

    private static RuntimeException passThrough(final java.lang.RuntimeException runtimeException) {
        return runtimeException;
    }

    private static char[] stringChars(String s) {
        char[] buf = s.toCharArray();
        if (buf.length < 2) {
            buf[0] ^= '\n';
        }
        return buf;
    }
    private static String xorString(final int key, final char[] buf) {
        int n = buf.length;
        for (int i = 0; i < n; i++) {
            buf[i] ^= (key ^ ("30NZG#\n".charAt(i % 7)));
        }
        return new String(buf).intern();
    }
}
