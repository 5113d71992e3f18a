package unnamed;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class ClassInfoVisitor implements ChangeListener {
    private final char[] pool;
    private final String className;
    private final ClassInfo model = new ClassInfo();
    private static final String[] constants;

    // Decodes the string table.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 4;
        int offset = -1;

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

    public ClassInfoVisitor(char[] source, String currentClass) {
        this.pool = source;
        this.className = currentClass;
    }

    public ClassInfo getModel() {
        return this.model;
    }

    @Override
    public void onParentheses(List<Integer> flags, List<Integer> indices) {
    }

    @Override
    public void onCompilationUnit(boolean createType, Position2 outer, Position2 type) {
        if (createType) {
            if (this.className == null) {
                return;
            }

            EnumSet<ModifierKind> modifiers = EnumSet.of(ModifierKind.PUBLIC);
            String packageName = this.className;
            int pos = this.className.lastIndexOf(46);
            if (pos >= 0) {
                packageName = this.className.substring(0, pos);
            }

            TypeDeclaration info = new TypeDeclaration(DeclarationKind.CLASS, packageName, outer.getStart(), type.getStart(), modifiers);
            this.model.addClass(info);
        }
    }

    @Override
    public void onAnnotationTypeDeclaration(boolean flag, List<? extends Position2> modifiers, Position2 paramPack, Position2 alternate1, int repeat, Position2 entries1, Position2 type) {
    }

    @Override
    public void onAnonymousClass(Position2 preGroup, int preRepeat, Position2 postGroup, int postRepeat, Position2 modifier) {
    }

    @Override
    public void onAssert(final int firstIndex, final int secondIndex) {
    }

    @Override
    public void onBlock(final Position2 notIfNull, final int ifNull, final Position2 destination, final boolean poll) {
    }

    @Override
    public void onBlockStatement(final int notIfNull, final int ifNull, final int methodName, final boolean maxPrecision, final boolean optional) {
    }

    @Override
    public void onBreak(final int notEnforce, final int enforce, final int match) {
    }

    @Override
    public void onYield(final int entriesTriple5, final int entriesGroup2) {
    }

    @Override
    public void onCaseGroup(final int entriesTriple6, final int entriesTriple5, final int entriesTriple7, final boolean forcePass, final List<? extends Statement> precisionString) {
    }

    @Override
    public void onCatchOrFinally(final boolean matchValue, final int entriesTriple1, final int entriesPairB, final int entriesTripleB, final int entriesGroup2) {
    }

    @Override
    public void onClassDeclaration(boolean flag, List<? extends Position2> modifiers, boolean paramPack, Position2 start, Position2 className, int entries, Position2 modifier, int type, Position2 target) {
        if (flag) {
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

            TypeDeclaration info = new TypeDeclaration(DeclarationKind.CLASS, className.getText(this.pool), start.getStart(), target.getStart(), modifiers0);
            this.model.addClass(info);
        }
    }

    @Override
    public void onContinue(final int entriesTriple6, final int entriesTriple5, final int entriesPairB) {
    }

    @Override
    public void onLocalVariableDeclaration(final int entriesTriple4, final int entriesGroupB) {
    }

    @Override
    public void onDo(final int first, final int second, final int third, final int fourth, final int fifth, final int sixth, final int seventh, final int eighth) {
    }

    @Override
    public void onElsePart(final int first, final int second, final int third, final int fourth, final int fifth) {
    }

    @Override
    public void onEmptyStatement(final int first, final int second) {
    }

    @Override
    public void onEnumConstantName(final int first, final int second) {
    }

    @Override
    public void onEnumConstant(int size, int flagA, Position2 nameA, int flagB, Position2 nameB, int totalCount) {
    }

    @Override
    public void onEnumDeclaration(boolean flag, List<? extends Position2> modifiers, Position2 start, Position2 className, int repeat, Position2 superClass, Position2 interfaceList, Position2 target) {
        if (!flag) {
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

        TypeDeclaration info = new TypeDeclaration(DeclarationKind.ENUM, className.getText(this.pool), start.getStart(), target.getStart(), modifiers0);
        this.model.addClass(info);
    }

    @Override
    public void onExpressionStatement(final int first, final int second, final boolean flag) {
    }

    @Override
    public void onFieldDeclaration(final int first, final int second) {
    }

    @Override
    public void onFor(final int entriesTriple6, final int entriesTriple6B, final int entriesTriple5, final int entriesTripleC, final int entriesGroup9B, final int entriesPairG) {
    }

    @Override
    public void onIf(final int entriesTriple6, final int entriesTriple6B, final int entriesTriple5, final int entriesTripleC, final int enforcePass, final int precision) {
    }

    @Override
    public void onImport(final int entriesEntry9, final int entriesGroupC) {
    }

    @Override
    public void onInstanceInitializer(final int entriesEntry7, final int entriesGroupC) {
    }

    @Override
    public void onInterfaceDeclaration(boolean flag, List<? extends Position2> modifiers, Position2 paramPack, Position2 className, int repeat, Position2 superClass, Position2 target) {
        if (!flag) {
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

            TypeDeclaration info = new TypeDeclaration(DeclarationKind.INTERFACE, className.getText(this.pool), paramPack.getStart(), target.getStart(), modifiers0);
            this.model.addInterface(info);
            return;
        }
    }

    @Override
    public void onAnnotationElement(final int entriesTriple3, final int entriesGroupB) {
    }

    @Override
    public void onLambda(final int entriesTriple1, final int entriesBlock, final int entriesBlockB) {
    }

    @Override
    public void onMethodDeclaration(boolean flag, final int classMods, List<? extends Position2> paramPack, Sequence2 labelType, final Position2 name, java.util.List<? extends Sequence2> entries1, final int entriesPairB, final int entriesGroup8, final int entriesEntryC, final int entriesGroupB) {
        if (flag) {
            if (labelType == null) {
                return;
            }

            if (!this.model.isEnumType()) {
                for (Position2 modT : paramPack) {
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

            if (this.model.isAnonymous()) {
                return;
            }

            Position2 alt = labelType.getAlternate();
            if (alt == null) {
                return;
            }

            if (alt.getKind() != 305) {
                return;
            }

            if (labelType.getRepeat() != 0) {
                return;
            }

            boolean hasName = false;
            boolean hasEnumName = false;
            boolean hasSuperClass = false;
            Iterator<? extends Position2> modIterator = paramPack.iterator();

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
            if (!type.equals(constants[1])) {
                if (this.model.isHidden()) {
                    return;
                }

                if (!hasName && entries1.isEmpty()) {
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

            if (entries1.size() > 1) {
                return;
            }

            if (!entries1.isEmpty()) {
                Sequence2 entry = entries1.get(0);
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

            this.model.setAnonymous(true);
            this.model.setHidden(true);
        }
    }

    @Override
    public void onPackageDeclaration(final int entriesTriple5, Base entry, final int second) {
        this.model.setSuperClassName(entry.fullName(this.pool));
    }

    @Override
    public void onReturn(final int entriesTriple1B, final int entriesGroup2B) {
    }

    @Override
    public void onStatement(final int entriesTriple1B, final java.util.List<CommentNode> commentBlock1B, final int entriesTriple2B, final boolean entrySkip, final boolean forcePassB) {
    }

    @Override
    public void onStaticInitializer(final int entryIndex, final int entriesBlockC) {
    }

    @Override
    public void onSwitch(int size, int flagA, Position2 nameB, int flagB, Position2 trackDepthB, int totalCount) {
    }

    @Override
    public void onSynchronized(final int filterA, final int entriesOne, final int match, final int entrySkip) {
    }

    @Override
    public void onThrow(final int entryIndex, final int entriesBlockC) {
    }

    @Override
    public void onTry(final boolean valueState, final int entriesCode1, final int entriesValue1B, final int entriesPairD, final int entriesGroup4B, final int entriesPairJ, final int entriesGroupC) {
    }

    @Override
    public void onWhile(final int filterA, final int filterB, final int lastIndex, final int flags, final int entry, final int highValue) {
    }

    @Override
    public void onSwitchExpression(int repeat, Position2 match, Position2 bypassTouchFlags, int size, Position2 skip, int totalCount) {
    }

    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 8);
        }

        return chars;
    }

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
