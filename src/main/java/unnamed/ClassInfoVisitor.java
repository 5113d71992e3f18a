/*
 * Listener that ignores most parse events and builds a ClassInfo from type and method
 * declarations. Member class, enum and interface declarations become TypeDeclaration entries
 * carrying the modifiers ModifierKind recognizes. A package-only unit adds one public CLASS entry
 * named by currentClass up to its last dot. The package declaration's full name is stored through
 * setSuperClassName. Member methods are judged in event order and can set the enum, hidden and
 * anonymous flags, so earlier methods change how later ones are treated.
 */
package unnamed;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class ClassInfoVisitor implements ChangeListener {
    /**
     * Whole source buffer. Position2 tokens are turned into text by reading from it, and it is
     * kept by reference, not copied.
     */
    private final char[] pool;
    /**
     * Dotted name given by the caller, possibly null. It is read only for package-only units.
     */
    private final String className;
    private final ClassInfo model = new ClassInfo();
    /**
     * Nine entries. Indexes 0 and 7 are matched against unmapped type modifiers and 5 and 8
     * against unmapped method modifiers. Indexes 1, 3 and 6 are compared with method names, and 2
     * and 4 with a parameter's base type name.
     */
    private static final String[] constants;

    // Decodes the string table.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 4;
        int offset = -1;

        // Decoding runs in two phases. While stage is -1, each chunk of the first packed string is
        // unscrambled with key 58 and the loop restarts through continue outer. When that string
        // runs out, packed is replaced, chunkLength is reset to 5 and offset to -1. The inner loop
        // then handles the rest with key 8 under stage 0 until the new string runs out and the
        // table is published.
        outer:
        while (true) {
            int key = 58;
            ++offset;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;

            while (true) {
                String value = decrypt(key, decodeChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        offset += chunkLength;
                        if (offset < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }

                        constants = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        offset += chunkLength;
                        if (offset < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }

                        // Switching strings here sends control to the stage-0 code below rather
                        // than back to the outer loop.
                        packed = "";
                        packedLength = packed.length();
                        chunkLength = 5;
                        offset = -1;
                        break;
                }

                key = 8;
                ++offset;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Both arguments are stored as given. The model starts empty.
     */
    public ClassInfoVisitor(char[] source, String currentClass) {
        this.pool = source;
        this.className = currentClass;
    }

    /**
     * Returns the same instance every time, so callers see later updates and ClassInfoReader can
     * amend it after a failed parse.
     */
    public ClassInfo getModel() {
        return this.model;
    }

    /**
     * Parenthesis and statement events, and declarations other than classes, enums, interfaces,
     * methods, packages and compilation units, are accepted and ignored.
     */
    @Override
    public void onParentheses(List<Integer> openParenStarts, List<Integer> closeParenEnds) {
    }

    @Override
    public void onCompilationUnit(boolean packageOnly, Position2 first, Position2 last) {
        // Only a package-only unit adds an entry, and only when a class name was supplied. The
        // entry is named by the text before the last '.', so "a.b.C" gives "a.b", and a name
        // without a dot is used whole. The entry spans from first's start to last's start.
        if (packageOnly) {
            if (this.className == null) {
                return;
            }

            EnumSet<ModifierKind> modifiers = EnumSet.of(ModifierKind.PUBLIC);
            String packageName = this.className;
            int pos = this.className.lastIndexOf(46);
            if (pos >= 0) {
                packageName = this.className.substring(0, pos);
            }

            TypeDeclaration info = new TypeDeclaration(DeclarationKind.CLASS, packageName, first.getStart(), last.getStart(), modifiers);
            this.model.addClass(info);
        }
    }

    @Override
    public void onAnnotationTypeDeclaration(boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 close) {
    }

    @Override
    public void onAnonymousClass(Position2 start, int headerEnd, Position2 open, int extendsAt, Position2 close) {
    }

    @Override
    public void onAssert(final int start, final int end) {
    }

    @Override
    public void onBlock(final Position2 open, final int lastStatementStart, final Position2 close, final boolean blockFlag) {
    }

    @Override
    public void onBlockStatement(final int start, final int braceStart, final int end, final boolean inlined, final boolean blockFlag) {
    }

    @Override
    public void onBreak(final int start, final int labelIndex, final int end) {
    }

    @Override
    public void onYield(final int start, final int end) {
    }

    @Override
    public void onCaseGroup(final int start, final int separatorStart, final int end, final boolean arrow, final List<? extends Statement> statements) {
    }

    @Override
    public void onCatchOrFinally(final boolean isFinally, final int start, final int blockStart, final int blockEnd, final int end) {
    }

    @Override
    public void onClassDeclaration(boolean member, List<? extends Position2> modifiers, boolean anonymous, Position2 start, Position2 name, int headerEnd, Position2 open, int extendsAt, Position2 close) {
        // Only member declarations are recorded. Modifiers that ModifierKind maps go into the set.
        // An unmapped token of kind 308 whose text equals constants[0] or constants[7] sets the
        // enum flag instead. The entry spans from start's start to close's start.
        if (member) {
            EnumSet<ModifierKind> modifiers0 = EnumSet.noneOf(ModifierKind.class);
            Iterator<? extends Position2> it = modifiers.iterator();

            while(it.hasNext()) {
                Position2 id = it.next();
                ModifierKind mod = ModifierKind.fromToken(id, this.pool);
                if (mod == null) {
                    if (id.getKind() == 308) {
                        String s = id.getText(this.pool);
                        if (s.equals(constants[0]) || s.equals(constants[7])) {
                            this.model.setEnumType(true);
                        }
                    }
                } else {
                    modifiers0.add(mod);
                }
            }

            TypeDeclaration info = new TypeDeclaration(DeclarationKind.CLASS, name.getText(this.pool), start.getStart(), close.getStart(), modifiers0);
            this.model.addClass(info);
        }
    }

    @Override
    public void onContinue(final int start, final int labelIndex, final int end) {
    }

    @Override
    public void onLocalVariableDeclaration(final int start, final int end) {
    }

    @Override
    public void onDo(final int start, final int keywordStart, final int bodyStart, final int bodyEnd, final int whileStart, final int conditionStart, final int conditionEnd, final int end) {
    }

    @Override
    public void onElsePart(final int start, final int conditionStart, final int conditionEnd, final int bodyStart, final int end) {
    }

    @Override
    public void onEmptyStatement(final int start, final int end) {
    }

    @Override
    public void onEnumConstantName(final int start, final int end) {
    }

    @Override
    public void onEnumConstant(int start, int headerEnd, Position2 open, int nameStart, Position2 close, int end) {
    }

    @Override
    public void onEnumDeclaration(boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 semicolon, Position2 close) {
        // Non-member enums are skipped. Modifiers are handled exactly as for classes, and the
        // entry has kind ENUM but still goes into the class list.
        if (!member) {
            return;
        }
        EnumSet<ModifierKind> modifiers0 = EnumSet.noneOf(ModifierKind.class);
        Iterator<? extends Position2> it = modifiers.iterator();

        while(it.hasNext()) {
            Position2 id = it.next();
            ModifierKind mod = ModifierKind.fromToken(id, this.pool);
            if (mod == null) {
                if (id.getKind() == 308) {
                    String s = id.getText(this.pool);
                    if (s.equals(constants[0]) || s.equals(constants[7])) {
                        this.model.setEnumType(true);
                    }
                }
            } else {
                modifiers0.add(mod);
            }
        }

        TypeDeclaration info = new TypeDeclaration(DeclarationKind.ENUM, name.getText(this.pool), start.getStart(), close.getStart(), modifiers0);
        this.model.addClass(info);
    }

    @Override
    public void onExpressionStatement(final int start, final int end, final boolean expressionHasBody) {
    }

    @Override
    public void onFieldDeclaration(final int start, final int end) {
    }

    @Override
    public void onFor(final int start, final int keywordStart, final int conditionStart, final int conditionEnd, final int bodyStart, final int end) {
    }

    @Override
    public void onIf(final int start, final int keywordStart, final int conditionStart, final int conditionEnd, final int thenStart, final int end) {
    }

    @Override
    public void onImport(final int start, final int end) {
    }

    @Override
    public void onInstanceInitializer(final int start, final int end) {
    }

    @Override
    public void onInterfaceDeclaration(boolean member, List<? extends Position2> modifiers, Position2 start, Position2 name, int headerEnd, Position2 open, Position2 close) {
        // Member interfaces only. Unmapped modifiers are dropped without being checked against the
        // table, and the entry goes into the interface list. The outer while runs once, since its
        // body ends in return.
        if (!member) {
            return;
        }
        EnumSet<ModifierKind> modifiers0 = EnumSet.noneOf(ModifierKind.class);
        Iterator<? extends Position2> it = modifiers.iterator();

        while(true) {
            ModifierKind mod;
            while(it.hasNext()) {
                Position2 id = it.next();

                mod = ModifierKind.fromToken(id, this.pool);
                if (mod != null) {
                    modifiers0.add(mod);
                }
            }

            TypeDeclaration info = new TypeDeclaration(DeclarationKind.INTERFACE, name.getText(this.pool), start.getStart(), close.getStart(), modifiers0);
            this.model.addInterface(info);
            return;
        }
    }

    @Override
    public void onAnnotationElement(final int start, final int end) {
    }

    @Override
    public void onLambda(final int start, final int arrowEnd, final int end) {
    }

    @Override
    public void onMethodDeclaration(boolean member, final int start, List<? extends Position2> modifiers, Sequence2 returnType, final Position2 name, java.util.List<? extends Sequence2> parameterTypes, final int headerEnd, final int bodyStart, final int bodyEnd, final int end) {
        // Only member methods with a non-null return type are examined; the checks below run in a
        // fixed order and each early return ends handling for this method.
        if (member) {
            if (returnType == null) {
                return;
            }

            // The enum check runs before the anonymous test, so it still applies after the model
            // is marked anonymous. It is skipped once the enum flag is already set.
            if (!this.model.isEnumType()) {
                for (Position2 modT : modifiers) {
                    if (ModifierKind.fromToken(modT, this.pool) == null) {
                        if (modT.getKind() == 308) {
                            String s = modT.getText(this.pool);
                            if (s.equals(constants[5]) || s.equals(constants[8])) {
                                this.model.setEnumType(true);
                            }
                        }
                    }
                }
            }

            // Once anonymous is set, later methods change nothing beyond the enum flag.
            if (this.model.isAnonymous()) {
                return;
            }

            // The return type must have an alternate token of kind 305 and a repeat of 0. A
            // missing alternate also ends handling.
            Position2 alt = returnType.getAlternate();
            if (alt == null) {
                return;
            }

            if (alt.getKind() != 305) {
                return;
            }

            if (returnType.getRepeat() != 0) {
                return;
            }

            boolean hasName = false;
            boolean hasEnumName = false;
            boolean hasSuperClass = false;
            Iterator<? extends Position2> modIterator = modifiers.iterator();

            // A modifier of kind 290 ends handling at once. Kinds 291, 292 and 295 are noted for
            // the name checks below, and other kinds are ignored.
            while(modIterator.hasNext()) {
                Position2 mod = modIterator.next();
                switch(mod.getKind()) {
                    case 290:
                        return;
                    case 291:
                        hasEnumName = true;
                        break;
                    case 292:
                        hasSuperClass = true;
                        break;
                    case 295:
                        hasName = true;
                        break;
                    default:
                        break;
                }
            }

            String type = name.getText(this.pool);
            // A method not named constants[1] can only set hidden, and only while hidden is unset.
            // It must have no parameters and no kind-295 modifier. Then the name constants[3]
            // needs a 292 modifier, and constants[6] needs 291 or 292. For example, a no-argument
            // method named constants[6] with a 291 modifier sets hidden.
            if (!type.equals(constants[1])) {
                if (this.model.isHidden()) {
                    return;
                }

                if (!hasName && parameterTypes.isEmpty()) {
                    if (type.equals(constants[3])) {
                        if (hasSuperClass) {
                            this.model.setHidden(true);
                        }
                    } else if (type.equals(constants[6])) {
                        if (hasEnumName || hasSuperClass) {
                            this.model.setHidden(true);
                        }
                    }
                }

                return;
            }

            // A method named constants[1] qualifies with no parameters, or with exactly one
            // parameter. That parameter needs a repeat of 1 and a non-null base whose full name is
            // constants[4] or constants[2].
            if (parameterTypes.size() > 1) {
                return;
            }

            if (!parameterTypes.isEmpty()) {
                Sequence2 entry = parameterTypes.get(0);
                if (entry.getRepeat() != 1) {
                    return;
                }

                Base base = entry.getBase();
                if (base == null) {
                    return;
                }

                String s = base.fullName(this.pool);
                if (!s.equals(constants[4]) && !s.equals(constants[2])) {
                    return;
                }
            }

            // A qualifying method sets both flags, even if hidden was already set. After this,
            // later methods can change only the enum flag.
            this.model.setAnonymous(true);
            this.model.setHidden(true);
        }
    }

    @Override
    public void onPackageDeclaration(final int start, Base name, final int end) {
        // Overwrites the stored name on each call.
        this.model.setSuperClassName(name.fullName(this.pool));
    }

    @Override
    public void onReturn(final int start, final int end) {
    }

    @Override
    public void onStatement(final int start, final java.util.List<CommentNode> labels, final int end, final boolean inlined, final boolean blockStatement) {
    }

    @Override
    public void onStaticInitializer(final int start, final int end) {
    }

    @Override
    public void onSwitch(int start, int keywordStart, Position2 open, int lastGroupEnd, Position2 close, int end) {
    }

    @Override
    public void onSynchronized(final int start, final int blockStart, final int blockEnd, final int end) {
    }

    @Override
    public void onThrow(final int start, final int end) {
    }

    @Override
    public void onTry(final boolean hasFinally, final int start, final int keywordStart, final int blockStart, final int blockEnd, final int firstHandlerStart, final int end) {
    }

    @Override
    public void onWhile(final int start, final int keywordStart, final int conditionStart, final int conditionEnd, final int bodyStart, final int end) {
    }

    @Override
    public void onSwitchExpression(int start, Position2 closeParen, Position2 open, int lastGroupEnd, Position2 close, int end) {
    }

    /**
     * Only a one-char chunk gets this extra XOR with 8 before decrypt; longer chunks come back
     * unchanged.
     */
    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 8);
        }

        return chars;
    }

    /**
     * XORs each char in place with key and a seven-value mask chosen by index % 7, so index 1 and
     * index 8 both use 88, then interns the string. Applying the same key again would restore the
     * input.
     */
    private static String decrypt(int key, char[] chars) {
        int length = chars.length;
        int index = 0;

        while(length > index) {
            chars[index] = (char)(chars[index] ^ key ^ (index % 7 == 0 ? 109 : (index % 7 == 1 ? 88 : (index % 7 == 2 ? 99 : (index % 7 == 3 ? 23 : (index % 7 == 4 ? 40 : (index % 7 == 5 ? 114 : 8)))))));
            ++index;
        }

        return (new String(chars)).intern();
    }
}
