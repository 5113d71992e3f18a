/*
 * Reads Java source by recursive descent over the tokens of its own Tokenizer and builds a tree of
 * node objects. Two kinds of method work together: lookahead scans such as typeEnd, matchingParen,
 * isCast and isLambda only peek at indices and return positions or -1, and reading methods then
 * consume tokens and build nodes. The labels deque and the context flag are shared state across
 * nested calls. Both are saved and restored in finally blocks, so an exception thrown partway
 * through leaves them as they were. parse() reads the tokens through to their end, so getProgram()
 * caches its result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Java structure parser over a Tokenizer. parse() reads a compilation unit into the structure tree
 * (ClassDeclaration at the root) that the Control Structure Diagram, the syntax check, the class
 * information reader and the layout pass walk with their ChangeListener; parseGroup() reads a snippet of
 * members and statements. Primary expressions that start with a keyword or literal are built by the
 * OperationFactory table, postfix operators by the FlaggedOperation table. parse(int[]) reads only the
 * expression embedded in a string template, for the Tokenizer.
 */
public class Compiler extends KeywordTokenParser {

    /** Factories that may stand anywhere, and factories that may not stand in a constant expression. */
    static final EnumSet<CompileFlag> DEFAULT_FLAGS = EnumSet.allOf(CompileFlag.class);
    /**
     * CONSTANT is the only CompileFlag, so DEFAULT_FLAGS holds exactly that one flag and this set
     * holds none.
     */
    static final EnumSet<CompileFlag> NO_FLAGS = EnumSet.noneOf(CompileFlag.class);

    // Token codes of the Tokenizer: single characters stand for themselves.
    private static final int EOF = 0;
    /**
     * Keyword codes start at 258. Every switch, table and comparison below matches token kinds
     * against these numbers, so they must equal the codes the Tokenizer returns.
     */
    private static final int ABSTRACT = 258, ASSERT = 259, BOOLEAN = 260, BREAK = 261, BYTE = 262, CASE = 263,
            CATCH = 264, CHAR = 265, CLASS = 266, CONTINUE = 268, DEFAULT = 269, DO = 270, DOUBLE = 271,
            ELSE = 272, ENUM = 273, EXTENDS = 274, FINAL = 275, FINALLY = 276, FLOAT = 277, FOR = 278,
            IF = 280, IMPLEMENTS = 281, IMPORT = 282, INSTANCEOF = 283, INT = 284, INTERFACE = 285, LONG = 286,
            NATIVE = 287, NEW = 288, PACKAGE = 289, PRIVATE = 290, PROTECTED = 291, PUBLIC = 292, RETURN = 293,
            SHORT = 294, STATIC = 295, STRICTFP = 296, SUPER = 297, SWITCH = 298, SYNCHRONIZED = 299,
            THIS = 300, THROW = 301, THROWS = 302, TRANSIENT = 303, TRY = 304, VOID = 305, VOLATILE = 306,
            WHILE = 307;
    /**
     * ERROR is also passed to the superclass constructor. ELSE_IF is a single token that
     * ifStatement accepts in place of else followed by if.
     */
    private static final int IDENTIFIER = 308, NUMBER = 309, BOOLEAN_LITERAL = 310, CHAR_LITERAL = 311,
            STRING_LITERAL = 312, NULL = 313, INCREMENT = 315, DECREMENT = 316, SHIFT_LEFT = 317,
            SHIFT_RIGHT = 318, SHIFT_RIGHT_UNSIGNED = 319, LESS_EQUAL = 320, GREATER_EQUAL = 321, EQUAL = 322,
            NOT_EQUAL = 323, AND = 324, OR = 325, ELLIPSIS = 337, COLON_COLON = 338, ARROW = 339,
            ELSE_IF = 340, ERROR = 341;

    /**
     * DEFAULT is listed because it also appears before interface methods. modifiers() rejects it
     * when ':' or '->' follows, so the default label of a switch is not taken as a modifier.
     */
    private static final int[] MODIFIERS = {ABSTRACT, FINAL, NATIVE, PRIVATE, PROTECTED, PUBLIC, STATIC,
            STRICTFP, SYNCHRONIZED, TRANSIENT, VOLATILE, DEFAULT};
    /**
     * VOID counts as a primitive here, so parseType, typeEnd and isCast accept void wherever they
     * accept int, and PRIMARIES maps it as well.
     */
    private static final int[] PRIMITIVES = {BOOLEAN, BYTE, CHAR, DOUBLE, FLOAT, INT, LONG, SHORT, VOID};
    /**
     * Besides '=', the eleven codes 326 to 336 are also treated as assignment operators by
     * expression().
     */
    private static final int[] ASSIGNMENTS = {'=', 326, 327, 328, 329, 330, 331, 332, 333, 334, 335, 336};

    /** The binary operators by precedence, loosest first. */
    private static final int[][] BINARY_LEVELS = {
            {OR}, {AND}, {'|'}, {'^'}, {'&'}, {EQUAL, NOT_EQUAL},
            {'<', '>', LESS_EQUAL, GREATER_EQUAL, INSTANCEOF},
            {SHIFT_LEFT, SHIFT_RIGHT, SHIFT_RIGHT_UNSIGNED}, {'+', '-'}, {'*', '/', '%'}};

    /** Primary expressions that start with a keyword or a literal. */
    private static final Map<Integer, OperationFactory> PRIMARIES = new HashMap<>();
    /** Postfix operators. */
    private static final Map<Integer, FlaggedOperation> POSTFIX = new HashMap<>();

    static {
        // primary() looks up the current token kind here. It checks the factory's flags against
        // the context, consumes the token, and lets the factory build the node.
        PRIMARIES.put(NUMBER, new ZeroOperandFactory());
        PRIMARIES.put(CHAR_LITERAL, new OneOperandFactory());
        PRIMARIES.put(STRING_LITERAL, new AuxiliaryFactory());
        PRIMARIES.put(BOOLEAN_LITERAL, new ChainedFactory());
        PRIMARIES.put(NULL, new ConstantFactory());
        PRIMARIES.put(THIS, new InvokeNodeFactory());
        PRIMARIES.put(SUPER, new IndirectFactory());
        PRIMARIES.put(NEW, new DelegatingFactory());
        // Each primitive kind gets its own TryCatchFactory instance. unary(boolean) and isCast
        // exclude primitives from the PRIMARIES test, because there a primitive begins a type
        // rather than a value.
        for (int primitive : PRIMITIVES) {
            PRIMARIES.put(primitive, new TryCatchFactory());
        }
        // Only ++ and -- are postfix operators. postfix() keeps applying entries from this map
        // while the next token has one.
        POSTFIX.put(INCREMENT, new WrapOperation(INCREMENT, true));
        POSTFIX.put(DECREMENT, new WrapOperation(DECREMENT, true));
    }

    /**
     * This field is the same object as getSource(), kept under its own type so that parse(int[])
     * can call nextToken and getState on it directly.
     */
    private final Tokenizer tokenizer;
    /**
     * parse(int[]) reuses this Position on every nextToken call. After each call it holds the
     * start of the token just read.
     */
    private final Position position = new Position();
    /** The labels of the enclosing labelled statements, innermost first. */
    private final Deque<String> labels = new ArrayDeque<>();
    /** Where the expression being read stands: null for anywhere, CONSTANT in case labels. */
    private CompileFlag context;
    /**
     * Null until getProgram() first calls parse().
     */
    private ClassDeclaration program;

    /**
     * Each Compiler builds a fresh Tokenizer and StringDecoder. The cast below succeeds only
     * because getSource() returns that same Tokenizer.
     */
    public Compiler(TextSource2 context, char[] source, int length, String name, Dialect dialect) {
        super(context, source, length, name, dialect, new StringDecoder(), new Tokenizer(), Tokenizer.getKeywords(), ERROR);
        tokenizer = (Tokenizer) getSource();
    }

    public TokenizerBase getTokenizer() {
        return tokenizer;
    }

    /**
     * Reads an embedded expression: everything from the first opening brace to the brace that closes it,
     * with the braces inside balanced. The offset of the closing brace goes to endCursor[0].
     *
     * @throws ParseException when the text ends first or the tokenizer meets an error; the tokenizer
     *                        holds the message
     */
    public void parse(int[] endCursor) throws ParseException {
        // depth counts the '{' tokens not yet closed. Tokens before the first '{' are passed over,
        // and so is a '}' seen while depth is 0. Example: for the text a{b{c}d}e, depth goes 1, 2,
        // 1, 0, and the start of the last brace is written to endCursor[0].
        int depth = 0;
        while (true) {
            int token = tokenizer.nextToken(position);
            // Token 0 is the end of the text. A tokenizer state of 2 is handled the same way.
            if (token == 0 || tokenizer.getState() == 2) {
                // The message is set only when the tokenizer has none, so an earlier lexical error
                // is the one reported. The span is empty, at the start of the last token.
                if (tokenizer.getErrorMessage() == null) {
                    tokenizer.setError("'}' expected", position.start, position.start);
                }
                throw new ParseException(tokenizer.getErrorMessage());
            }
            if (token == '{') {
                depth++;
            } else if (token == '}' && depth > 0 && --depth == 0) {
                endCursor[0] = position.start;
                return;
            }
        }
    }

    // ---- the members the factories call ----

    /** The token at the given lookahead, not consumed. */
    public Branch branchAt(int offset) throws ParseException {
        return peek(offset);
    }

    /** Consumes the next token, which must be of the given kind or one of the alternatives. */
    public Branch branch(int kind, int[] alternatives) throws ParseException {
        // The alternatives are tried first and consumed directly. Only when none matches does
        // expect(kind, alternatives) handle the main kind or the error. Example: switchGroups
        // passes ':' with ARROW as the alternative, so '->' is taken here and ':' is taken by
        // expect.
        for (int alternative : alternatives) {
            if (peekType() == alternative) {
                return next();
            }
        }
        return expect(kind, alternatives);
    }

    /** The last token consumed. */
    public Position2 nextPosition() {
        return getCurrent();
    }

    /** Reads a parenthesised argument list and returns the arguments. */
    public List<Statement> takeChildren() throws ParseException {
        // An empty pair of parentheses gives an empty list. Otherwise the arguments are
        // comma-separated full expressions, so a comma before ')' fails when expression() meets
        // the ')'.
        expect('(');
        List<Statement> arguments = new ArrayList<>();
        if (peekType() != ')') {
            do {
                arguments.add(expression());
            } while (next(','));
        }
        expect(')');
        return arguments;
    }

    /** Reads what follows the keyword new: a class instance or array creation. */
    public Statement compileDelegate(Position2 location) throws ParseException {
        // Type arguments after new, as in new <T>Foo(), and type annotations are skipped. Later
        // type arguments, including a diamond, are skipped after each name part, so only the
        // dotted name reaches the Base.
        skipTypeArguments();
        skipAnnotations();
        Branch typeStart = peek(0);
        Base type;
        if (isPrimitive(peekType())) {
            type = new Base(next(), false);
        } else {
            type = new Base(expect(IDENTIFIER), false);
            skipTypeArguments();
            while (peekType() == '.') {
                next();
                skipAnnotations();
                Branch name = expect(IDENTIFIER);
                type.push(name, name, false);
                skipTypeArguments();
            }
        }
        // count counts every bracket pair, and dimensions holds only the pairs that have a size.
        // Example: new int[3][] gives dimensions [3] and count 2. An initializer is read only when
        // '{' follows the last bracket.
        if (peekType() == '[') {
            List<Statement> dimensions = new ArrayList<>();
            int count = 0;
            while (peekType() == '[') {
                next();
                if (peekType() != ']') {
                    dimensions.add(expression());
                }
                expect(']');
                count++;
            }
            CompositeNode initializer = peekType() == '{' ? arrayInitializer() : null;
            return new Signature(location, typeStart, type, dimensions, count, initializer, getCurrent());
        }
        // This is class instance creation. headerEnd is the end of the ')' and is taken before '{'
        // is consumed. The anonymous body is read as class members, and the null returned for a
        // stray ';' is dropped.
        List<Statement> arguments = takeChildren();
        if (peekType() == '{') {
            int headerEnd = getCurrent().getEnd();
            Branch open = next();
            List<BracketNode> members = new ArrayList<>();
            while (peekType() != '}' && peekType() != EOF) {
                Node3 member = member(BODY_CLASS, false);
                if (member != null) {
                    members.add((BracketNode) member);
                }
            }
            Branch close = expect('}');
            return new Foreach(location, arguments, headerEnd, open, -1, members, close);
        }
        // Without a body, the arguments go in the list slot that array creation uses for
        // dimensions, with a count of 0 and no initializer.
        return new Signature(location, typeStart, type, arguments, 0, null, getCurrent());
    }

    /** Reads what follows the keyword super: a constructor call, a member or a method reference. */
    public Statement compileIndirect(Position2 location) throws ParseException {
        // super( ... ) is a constructor call and becomes a Switch with no name and no receiver.
        if (peekType() == '(') {
            Branch open = peek(0);
            List<Statement> arguments = takeChildren();
            return new Switch(location, null, null, null, null, null, open, arguments, nextPosition());
        }
        // For the remaining forms, the super token wrapped in a LabelNode is the receiver.
        LabelNode self = new LabelNode(location);
        if (peekType() == COLON_COLON) {
            Branch operator = next();
            Branch name = expect(IDENTIFIER);
            return new Sequence(self, operator, name(name));
        }
        // Type arguments between the dot and the name, as in super.<T>m(), are skipped. A call
        // becomes a Switch, and anything else becomes a member access.
        Branch dot = expect('.');
        skipTypeArguments();
        Branch name = expect(IDENTIFIER);
        if (peekType() == '(') {
            Branch open = peek(0);
            List<Statement> arguments = takeChildren();
            return new Switch(location, new Base(name, false), self, name, null, null, open, arguments, getCurrent());
        }
        return new SuffixNode(self, dot, name);
    }

    // ---- compilation unit and declarations ----

    private static final int BODY_CLASS = 0, BODY_INTERFACE = 1, BODY_ANNOTATION = 2;

    /** Reads the whole compilation unit. */
    public ClassDeclaration parse() throws ParseException {
        // The first token is the start of the unit even when annotations come before the package
        // keyword.
        Branch first = peek(0);
        Literal packageName = null;
        List<FieldAccess> imports = new ArrayList<>();
        List<BracketNode> types = new ArrayList<>();
        // Modifiers are read before the package declaration because annotations may come first.
        // They are read again after the package and after each import, so the modifiers before the
        // first type declaration are the ones passed to typeDeclaration.
        List<Position2> modifiers = modifiers();
        if (peekType() == PACKAGE) {
            Branch keyword = next();
            Base name = qualifiedName();
            packageName = new Literal(keyword, name, expect(';'));
            modifiers = modifiers();
        }
        // Stray semicolons among the imports are consumed and add nothing.
        while (peekType() == IMPORT || peekType() == ';') {
            Branch keyword = next();
            if (keyword.kind == ';') {
                continue;
            }
            // The name is built part by part. A '*' ends it and sets the on-demand flag, as in
            // import a.b.*.
            boolean isStatic = next(STATIC);
            Base name = new Base(expect(IDENTIFIER), false);
            Branch star = null;
            while (next('.')) {
                if (peekType() == '*') {
                    star = next();
                    break;
                }
                Branch part = expect(IDENTIFIER);
                name.push(part, part, false);
            }
            imports.add(new FieldAccess(keyword, name, false, star != null, star, isStatic, expect(';')));
            modifiers = modifiers();
        }
        while (peekType() != EOF) {
            // A lone ';' is skipped only when no modifiers are waiting. If modifiers are waiting,
            // typeDeclaration receives the ';' and reports it.
            if (modifiers.isEmpty() && next(';')) {
                modifiers = modifiers();
                continue;
            }
            // A module declaration is passed over up to its balanced braces and adds no node.
            if (isModuleDeclaration()) {
                skipModuleDeclaration();
            } else {
                types.add((BracketNode) typeDeclaration(modifiers, true));
            }
            modifiers = modifiers();
        }
        // For an empty text, nothing has been consumed, so the end token stands in as the last
        // position.
        Position2 last = getCurrent() == null ? eofToken : getCurrent();
        // True for a unit that has a package declaration but no types.
        boolean packageOnly = packageName != null && types.isEmpty();
        return new ClassDeclaration(first, packageOnly, getOpenIndices(), getCloseIndices(), packageName, imports,
                types, last);
    }

    /** The compilation unit for the layout pass; read once. */
    public ClassDeclaration getProgram() throws ParseException {
        // parse() reads the tokens through to the end, so this cached tree is the only one a later
        // call can get.
        if (program == null) {
            program = parse();
        }
        return program;
    }

    /**
     * Reads a snippet: members and statements up to the end of the text. A snippet that is a single
     * expression without a closing semicolon is one BlockNode. Returns null for an empty text.
     */
    public Group parseGroup() throws ParseException {
        Branch first = peek(0);
        // An empty text is recognised by the first token being the end token itself.
        if (first == eofToken) {
            return null;
        }
        List<Node3> entries = new ArrayList<>();
        boolean trailing = false;
        while (peekType() != EOF) {
            if (isMemberStart()) {
                Node3 member = member(BODY_CLASS, false);
                if (member != null) {
                    entries.add(member);
                }
                continue;
            }
            // Anything that is not a statement keyword, a local declaration or a block is read as
            // an expression. Example: a + b at the end of the text becomes a trailing BlockNode,
            // while a + b; becomes a ValueNode and reading goes on.
            if (!isStatementKeyword(peekType()) && !isLocalDeclarationStart() && peekType() != '{') {
                Branch start = peek(0);
                Statement value = expression();
                if (peekType() == EOF) {
                    entries.add(new BlockNode(start, Collections.singletonList(value), getCurrent()));
                    trailing = true;
                    break;
                }
                entries.add(new ValueNode(start, value, expect(';')));
                continue;
            }
            entries.add(statement());
        }
        return new Group(first, entries, trailing, getCurrent());
    }

    private boolean isMemberStart() throws ParseException {
        int index = 0;
        while (isModifier(peek(index).kind) || peek(index).kind == '@') {
            if (isModifier(peek(index).kind) && peek(index).kind != FINAL) {
                return true;
            }
            if (peek(index).kind == '@') {
                if (peek(index + 1).kind == INTERFACE) {
                    return true;
                }
                index = annotationEnd(index);
            } else {
                index++;
            }
        }
        int kind = peek(index).kind;
        if (kind == CLASS || kind == INTERFACE || kind == ENUM || isContextual(index, "record")) {
            return true;
        }
        // A leading '<' is taken as the type parameters of a generic method or constructor.
        if (kind == '<') {
            return true;
        }
        // An identifier followed by '(' counts as a constructor only after modifiers or
        // annotations (index > 0). Without them, foo( is a call statement.
        if (kind == IDENTIFIER && peek(index + 1).kind == '(' && index > 0) {
            return true;
        }
        // Otherwise a type followed by a name and '(' is a method. Example: int x = 1 has no '('
        // after the name, so in a snippet it is read as a statement, not a field.
        int end = typeEnd(index);
        return end > 0 && peek(end).kind == IDENTIFIER && peek(end + 1).kind == '(';
    }

    /** Reads a class, interface, enum, record or annotation type after its modifiers. */
    private Node2 typeDeclaration(List<Position2> modifiers, boolean member) throws ParseException {
        // The declaration starts at its first modifier, or at the keyword when there are none.
        Position2 start = modifiers.isEmpty() ? peek(0) : modifiers.get(0);
        int bodyKind;
        boolean isEnum = false;
        boolean isRecord = false;
        if (peekType() == '@') {
            next();
            expect(INTERFACE);
            bodyKind = BODY_ANNOTATION;
        } else if (peekType() == INTERFACE) {
            next();
            bodyKind = BODY_INTERFACE;
        } else if (peekType() == ENUM) {
            next();
            bodyKind = BODY_CLASS;
            isEnum = true;
        } else if (isContextual(0, "record")) {
            next();
            bodyKind = BODY_CLASS;
            isRecord = true;
        } else {
            expect(CLASS);
            bodyKind = BODY_CLASS;
        }
        Branch name = expect(IDENTIFIER);
        skipTypeArguments();
        // Type parameters and the record header are skipped as balanced tokens, so record
        // components do not appear in the tree.
        if (isRecord) {
            skipBalanced('(', ')');
        }
        // The header loop accepts extends, implements and the contextual word permits, each
        // followed by comma-separated types that are parsed and dropped. Any other token ends the
        // loop with an error. extendsAt keeps the start of the last extends seen, or -1 if there
        // is none.
        int extendsAt = -1;
        while (peekType() != '{' && peekType() != EOF) {
            Branch clause = next();
            if (clause.kind == EXTENDS) {
                extendsAt = clause.getStart();
            } else if (clause.kind != IMPLEMENTS && !(clause.kind == IDENTIFIER && isText(clause, "permits"))) {
                throw error("'{' expected", clause.getStart(), clause.getEnd());
            }
            do {
                parseType();
            } while (next(','));
        }
        // headerEnd is the end of the last header token, taken before '{' is consumed.
        int headerEnd = getCurrent().getEnd();
        Branch open = expect('{');
        // Constants are comma-separated up to ';' or '}'. A trailing comma is accepted because the
        // loop tests for those tokens again after each comma. Example: A, B, ; yields two
        // constants. The semicolon itself is optional.
        if (isEnum) {
            List<Node3> constants = new ArrayList<>();
            while (peekType() != ';' && peekType() != '}' && peekType() != EOF) {
                constants.add(enumConstant());
                if (!next(',')) {
                    break;
                }
            }
            Branch semicolon = peekType() == ';' ? next() : null;
            List<BracketNode> members = bracketMembers();
            return new ClassNode(member, modifiers, start, name, headerEnd, open, constants, semicolon, members,
                    expect('}'));
        }
        // Class and record bodies are read by bracketMembers, which always passes member=true to
        // the members it reads.
        if (bodyKind == BODY_CLASS) {
            return new ForNode(member, modifiers, start, name, headerEnd, open, extendsAt, bracketMembers(),
                    expect('}'));
        }
        // Interface and annotation bodies are read as generic nodes and then cast: interface
        // members to BraceNode and annotation members to ParenNode. The declaration's own member
        // flag is passed on.
        List<Node3> members = new ArrayList<>();
        while (peekType() != '}' && peekType() != EOF) {
            Node3 node = member(bodyKind, member);
            if (node != null) {
                members.add(node);
            }
        }
        if (bodyKind == BODY_INTERFACE) {
            List<BraceNode> braceMembers = new ArrayList<>();
            for (Node3 node : members) {
                braceMembers.add((BraceNode) node);
            }
            return new LoopNode(member, modifiers, start, name, headerEnd, open, braceMembers, expect('}'));
        }
        List<ParenNode> parenMembers = new ArrayList<>();
        for (Node3 node : members) {
            parenMembers.add((ParenNode) node);
        }
        return new WhileNode(member, modifiers, start, name, headerEnd, open, parenMembers, expect('}'));
    }

    /**
     * member() returns null only for a lone ';' in a class body, and that null is dropped here.
     */
    private List<BracketNode> bracketMembers() throws ParseException {
        List<BracketNode> members = new ArrayList<>();
        while (peekType() != '}' && peekType() != EOF) {
            Node3 member = member(BODY_CLASS, true);
            if (member != null) {
                members.add((BracketNode) member);
            }
        }
        return members;
    }

    private Node3 enumConstant() throws ParseException {
        skipAnnotations();
        Branch name = expect(IDENTIFIER);
        // A bare constant name becomes a ReturnNode. Arguments, a body or both give a
        // CallExpression, with arguments null when only a body follows.
        if (peekType() != '(' && peekType() != '{') {
            return new ReturnNode(name);
        }
        List<Statement> arguments = peekType() == '(' ? takeChildren() : null;
        // headerEnd is the end of the ')' or, with no arguments, the end of the name.
        int headerEnd = getCurrent().getEnd();
        Branch open = null;
        Branch close = null;
        List<BracketNode> members = new ArrayList<>();
        if (peekType() == '{') {
            open = next();
            while (peekType() != '}' && peekType() != EOF) {
                Node3 member = member(BODY_CLASS, false);
                if (member != null) {
                    members.add((BracketNode) member);
                }
            }
            close = expect('}');
        }
        Position2 last = getCurrent();
        return new CallExpression(name, arguments, headerEnd, open, name.getStart(), members, close, open == null ? name : null,
                last);
    }

    /**
     * Reads one member of a class, interface or annotation body; null for a lone semicolon in a class
     * body. member says whether the enclosing type is a member or top-level type.
     */
    private Node3 member(int bodyKind, boolean member) throws ParseException {
        // A lone ';' is dropped in a class body but kept as a Keyword node in interface and
        // annotation bodies.
        if (peekType() == ';') {
            Branch semicolon = next();
            return bodyKind == BODY_CLASS ? null : new Keyword(semicolon, semicolon);
        }
        // Initializer blocks are accepted only in class bodies. A static block becomes a
        // ThrowNode, and an instance block becomes an ExpressionStatement.
        if (peekType() == '{' || (peekType() == STATIC && peek(1).kind == '{')) {
            Branch start = peek(0);
            if (bodyKind != BODY_CLASS) {
                throw error("initializer not allowed here", start.getStart(), start.getEnd());
            }
            boolean isStatic = next(STATIC);
            LoopNode3 block = block();
            return isStatic ? new ThrowNode(start, block, block.getSecond())
                    : new ExpressionStatement(start, block, block.getSecond());
        }
        List<Position2> modifiers = modifiers();
        Position2 start = modifiers.isEmpty() ? peek(0) : modifiers.get(0);
        if (peekType() == CLASS || peekType() == INTERFACE || peekType() == ENUM || isContextual(0, "record")
                || (peekType() == '@' && peek(1).kind == INTERFACE)) {
            return typeDeclaration(modifiers, member);
        }
        // The type parameters of a generic method or constructor are skipped.
        skipTypeArguments();
        // An identifier directly followed by '{' is a compact record constructor. It has no type
        // and no parameters, and its header ends at the name.
        if (peekType() == IDENTIFIER && peek(1).kind == '{') {
            Branch name = next();
            LoopNode3 body = block();
            return new LambdaNode(member, start, modifiers, null, name, name.getEnd(), Collections.emptyList(), body,
                    body.getSecond());
        }
        Sequence2 type = null;
        Branch name;
        // An identifier followed by '(' is a constructor, so there is no type. Otherwise a type
        // and then a name are read.
        if (peekType() == IDENTIFIER && peek(1).kind == '(') {
            name = next();
        } else {
            type = parseType();
            name = expect(IDENTIFIER);
        }
        // Without '(', the declaration is a field. Its declarators and the ';' make up a TryCatch
        // node.
        if (peekType() != '(') {
            if (type == null) {
                throw error("'(' expected", name.getStart(), name.getEnd());
            }
            return new TryCatch(start, declarators(name), expect(';'));
        }
        List<Sequence2> parameters = parameters();
        // Brackets after the parameter list, as in int m()[], add to the return type's array
        // count.
        while (peekType() == '[') {
            next();
            expect(']');
            if (type != null) {
                type.incrementRepeat();
            }
        }
        // The thrown types are parsed for their syntax only and kept nowhere.
        if (next(THROWS)) {
            do {
                parseType();
            } while (next(','));
        }
        // An annotation element may have a default value. The whole element, from start to ';',
        // becomes a single Keyword node.
        if (bodyKind == BODY_ANNOTATION) {
            if (next(DEFAULT)) {
                elementValue();
            }
            return new Keyword(start, expect(';'));
        }
        if (next(DEFAULT)) {
            elementValue();
        }
        // A method has either a block body, or a ';' that ends it.
        int headerEnd = getCurrent().getEnd();
        LoopNode3 body = null;
        Position2 last;
        if (peekType() == '{') {
            body = block();
            last = body.getSecond();
        } else {
            last = expect(';');
        }
        return new LambdaNode(member, start, modifiers, type, name, headerEnd, parameters, body, last);
    }

    /**
     * Parameter modifiers are read and dropped. Varargs and brackets after the name each add one
     * to the type's array count. A receiver parameter written as Foo this is accepted. Only the
     * types are returned; the names are consumed and not kept.
     */
    private List<Sequence2> parameters() throws ParseException {
        expect('(');
        List<Sequence2> parameters = new ArrayList<>();
        if (peekType() != ')') {
            do {
                modifiers();
                Sequence2 type = parseType();
                if (next(ELLIPSIS)) {
                    type.incrementRepeat();
                }
                if (peekType() == THIS) {
                    next();
                } else {
                    expect(IDENTIFIER);
                    while (peekType() == '[') {
                        next();
                        expect(']');
                        type.incrementRepeat();
                    }
                }
                parameters.add(type);
            } while (next(','));
        }
        expect(')');
        return parameters;
    }

    /** Reads the declarators of a field or local variable whose first name is already read. */
    private List<CatchClause> declarators(Branch name) throws ParseException {
        // Each declarator keeps its own bracket count and optional initializer. Example: int a,
        // b[] = {1} gives a with 0 dimensions and no initializer, and b with 1 dimension and an
        // array initializer.
        List<CatchClause> declarators = new ArrayList<>();
        while (true) {
            int dimensions = 0;
            while (peekType() == '[') {
                next();
                expect(']');
                dimensions++;
            }
            CompositeNode initializer = null;
            if (next('=')) {
                initializer = peekType() == '{' ? arrayInitializer() : expression();
            }
            declarators.add(new CatchClause(name, dimensions, initializer, getCurrent()));
            if (!next(',')) {
                return declarators;
            }
            name = expect(IDENTIFIER);
        }
    }

    /**
     * Nested braces recurse. An empty {} gives an empty list, and a trailing comma as in {1, 2,}
     * is accepted because '}' is tested again after each comma.
     */
    private CompositeNode arrayInitializer() throws ParseException {
        Branch open = expect('{');
        List<CompositeNode> elements = new ArrayList<>();
        while (peekType() != '}') {
            elements.add(peekType() == '{' ? arrayInitializer() : expression());
            if (!next(',')) {
                break;
            }
        }
        return new CompositeNode(open, elements, expect('}'));
    }

    /** Reads the modifiers and annotations before a declaration; an annotation is kept as an identifier token of its name. */
    private List<Position2> modifiers() throws ParseException {
        // An annotation, but not @interface, becomes a StringToken of its full dotted name,
        // spanning from '@' to the last token read, including any arguments.
        List<Position2> modifiers = new ArrayList<>();
        while (true) {
            int kind = peekType();
            if (kind == '@' && peek(1).kind != INTERFACE) {
                Branch at = next();
                Base name = qualifiedName();
                if (peekType() == '(') {
                    skipBalanced('(', ')');
                }
                modifiers.add(new StringToken(name.fullName(getInput()), new PairBlock(at, getCurrent())));
            } else if (isModifier(kind) && !(kind == DEFAULT && (peek(1).kind == ':' || peek(1).kind == ARROW))) {
                modifiers.add(next());
            } else if (isContextual(0, "sealed") && isDeclarationAfter(1)) {
                modifiers.add(next());
            } else if (isContextual(0, "non") && peek(1).kind == '-' && peek(2).kind == IDENTIFIER
                    && isDeclarationAfter(3)) {
                Branch first = next();
                next();
                modifiers.add(new StringToken("non-sealed", new PairBlock(first, next())));
            } else {
                return modifiers;
            }
        }
    }

    /**
     * Compares each modifier's kind with FINAL. Annotations, stored as StringTokens, are checked
     * the same way.
     */
    private static boolean isFinal(List<Position2> modifiers) {
        for (Position2 modifier : modifiers) {
            if (modifier.getKind() == FINAL) {
                return true;
            }
        }
        return false;
    }

    /**
     * Something that can follow sealed or non-sealed in a declaration: class, interface, a
     * modifier, an annotation, or another sealed.
     */
    private boolean isDeclarationAfter(int index) throws ParseException {
        int kind = peek(index).kind;
        return kind == CLASS || kind == INTERFACE || isModifier(kind) || kind == '@'
                || (kind == IDENTIFIER && isText(peek(index), "sealed"));
    }

    /**
     * The CONSTANT context makes primary() and postfix() reject any factory or operation whose
     * flags lack CONSTANT. Annotation and array values are skipped unchecked. The finally block
     * restores the outer context even when an error is thrown.
     */
    private void elementValue() throws ParseException {
        CompileFlag saved = context;
        context = CompileFlag.CONSTANT;
        try {
            if (peekType() == '@') {
                skipAnnotations();
            } else if (peekType() == '{') {
                skipBalanced('{', '}');
            } else {
                ternary();
            }
        } finally {
            context = saved;
        }
    }

    /**
     * A module declaration is module followed by a name, or open module.
     */
    private boolean isModuleDeclaration() throws ParseException {
        return (isContextual(0, "module") && peek(1).kind == IDENTIFIER)
                || (isContextual(0, "open") && isContextual(1, "module"));
    }

    /**
     * Everything up to the first '{' is consumed, then the balanced braces.
     */
    private void skipModuleDeclaration() throws ParseException {
        while (peekType() != '{' && peekType() != EOF) {
            next();
        }
        skipBalanced('{', '}');
    }

    // ---- statements ----

    private LoopNode3 block() throws ParseException {
        // Statements are read up to '}' or the end of the text. At the end of the text,
        // expect('}') then reports the missing brace.
        Branch open = expect('{');
        List<Statement> statements = new ArrayList<>();
        while (peekType() != '}' && peekType() != EOF) {
            statements.add(statement());
        }
        return new LoopNode3(open, statements, expect('}'), false);
    }

    /**
     * Tokens that begin a statement other than a block, a declaration or an expression. parseGroup
     * uses them to decide between statement() and an expression.
     */
    private static boolean isStatementKeyword(int kind) {
        switch (kind) {
            case IF: case WHILE: case DO: case FOR: case TRY: case SWITCH: case SYNCHRONIZED: case RETURN:
            case THROW: case BREAK: case CONTINUE: case ASSERT: case ';': case ELSE_IF:
                return true;
            default:
                return false;
        }
    }

    private Node2 statement() throws ParseException {
        Branch start = peek(0);
        switch (start.kind) {
            case '{': {
                LoopNode3 block = block();
                return new RecursiveNode(start, block, block.getSecond(), false);
            }
            case ';':
                return new SkipNode(next());
            case IF:
                return ifStatement();
            case WHILE: {
                next();
                Statement condition = condition();
                Node2 body = statement();
                return new FieldNode(start, condition, body, body.getSecond());
            }
            case DO: {
                next();
                Node2 body = statement();
                Branch keyword = expect(WHILE);
                Statement condition = condition();
                return new TargetNode(start, body, keyword.getStart(), condition, expect(';'));
            }
            case FOR:
                return forStatement();
            case TRY:
                return tryStatement();
            case SWITCH: {
                next();
                Statement selector = condition();
                Branch open = expect('{');
                List<GroupNode> cases = switchGroups();
                return new SwitchNode(start, selector, open, cases, expect('}'));
            }
            case SYNCHRONIZED:
                // synchronized starts a block statement only when '(' follows. Otherwise control
                // falls through to the declaration and expression cases below.
                if (peek(1).kind == '(') {
                    next();
                    Statement lock = condition();
                    LoopNode3 block = block();
                    return new TryNode(start, lock, block, block.getSecond());
                }
                break;
            case RETURN: {
                next();
                Statement value = peekType() == ';' ? null : expression();
                return new ExitNode(start, value, expect(';'));
            }
            case THROW: {
                next();
                Statement value = expression();
                return new ThrowNode2(start, value, expect(';'));
            }
            // labelIndex turns the label into its nesting depth, gives -1 without a label, and
            // throws for a label that no enclosing statement declares.
            case BREAK: {
                next();
                Branch label = peekType() == IDENTIFIER ? next() : null;
                return new ConstNode(start, labelIndex(label), label, null, expect(';'));
            }
            case CONTINUE: {
                next();
                Branch label = peekType() == IDENTIFIER ? next() : null;
                return new SizedNode(start, labelIndex(label), label, expect(';'));
            }
            case ASSERT: {
                next();
                Statement condition = expression();
                Statement message = next(':') ? expression() : null;
                return new PairNode(start, condition, message, expect(';'));
            }
            case IDENTIFIER:
                if (peek(1).kind == ':') {
                    return labelledStatement();
                }
                // yield is contextual. It starts a yield statement unless the next token makes it
                // an ordinary name: assignment, call, member access, index, or ++ and --. Example:
                // yield = 3; is an assignment, and yield x; yields x.
                if (isText(start, "yield") && peek(1).kind != '=' && peek(1).kind != '(' && peek(1).kind != '.'
                        && peek(1).kind != '[' && peek(1).kind != INCREMENT && peek(1).kind != DECREMENT) {
                    next();
                    Statement value = expression();
                    return new BreakNode(start, value, expect(';'));
                }
                break;
            default:
                break;
        }
        // A local class, interface, enum or record becomes a type declaration. Anything else that
        // reads as a declaration becomes a CompoundNode.
        if (isLocalDeclarationStart()) {
            List<Position2> modifiers = modifiers();
            if (peekType() == CLASS || peekType() == INTERFACE || peekType() == ENUM || isContextual(0, "record")) {
                return typeDeclaration(modifiers, false);
            }
            Position2 first = modifiers.isEmpty() ? peek(0) : modifiers.get(0);
            Sequence2 type = parseType();
            Branch name = expect(IDENTIFIER);
            List<CatchClause> declarators = declarators(name);
            return new CompoundNode(first, modifiers, type, declarators, expect(';'));
        }
        Statement value = expression();
        return new ValueNode(start, value, expect(';'));
    }

    /**
     * Modifier or type keywords, or an annotation, mean a declaration. A local record needs record
     * Name( so that a variable named record still parses. Everything else is decided by
     * isLocalVariableDeclaration.
     */
    private boolean isLocalDeclarationStart() throws ParseException {
        int kind = peekType();
        if (kind == FINAL || kind == ABSTRACT || kind == STATIC || kind == STRICTFP || kind == CLASS
                || kind == INTERFACE || kind == ENUM || (kind == '@' && peek(1).kind != INTERFACE)) {
            return true;
        }
        if (isContextual(0, "record") && peek(1).kind == IDENTIFIER && peek(2).kind == '(') {
            return true;
        }
        return isLocalVariableDeclaration();
    }

    /** True when the tokens ahead read as a type followed by a name. */
    private boolean isLocalVariableDeclaration() throws ParseException {
        // Example: for String s = x;, typeEnd(0) is 1 and token 1 is the identifier s, so the
        // result is true. For a = b;, token 1 is '=', so the result is false. A non-primitive type
        // whose name is followed by '->' is not a declaration.
        int end = typeEnd(0);
        return end > 0 && peek(end).kind == IDENTIFIER
                && (isPrimitive(peekType()) || peek(end + 1).kind != ARROW);
    }

    /**
     * Stacked labels, as in a: b: while ..., are all pushed before the statement is read, so the
     * statement's break and continue can see them. The finally block pops exactly the pushed
     * count, even on error, so labels never reach later statements.
     */
    private Node2 labelledStatement() throws ParseException {
        List<CommentNode> handlers = new ArrayList<>();
        int pushed = 0;
        while (peekType() == IDENTIFIER && peek(1).kind == ':') {
            Branch label = next();
            Branch colon = next();
            handlers.add(new CommentNode(label, colon, colon));
            labels.push(label.getText(getInput()));
            pushed++;
        }
        try {
            Node2 statement = statement();
            statement.setHandlers(handlers);
            return statement;
        } finally {
            for (int i = 0; i < pushed; i++) {
                labels.pop();
            }
        }
    }

    /** The nesting of the labelled statement a break or continue names, innermost 0; -1 without a label. */
    private int labelIndex(Branch label) throws ParseException {
        // ArrayDeque.push adds at the head, and iteration starts there, so the innermost label
        // comes first. Example: in outer: for (...) { inner: while (...) break outer; } the deque
        // is [inner, outer], and break outer gets index 1.
        if (label == null) {
            return -1;
        }
        String text = label.getText(getInput());
        int index = 0;
        for (String enclosing : labels) {
            if (enclosing.equals(text)) {
                return index;
            }
            index++;
        }
        throw error("undefined label: " + text, label.getStart(), label.getEnd());
    }

    /**
     * An else-if chain is flattened into one list of alternatives. A single ELSE_IF token and else
     * followed by if are handled alike. A plain else ends the chain.
     */
    private Node2 ifStatement() throws ParseException {
        Branch start = next();
        Statement condition = condition();
        Node2 then = statement();
        List<Assignment> alternatives = new ArrayList<>();
        while (peekType() == ELSE || peekType() == ELSE_IF) {
            Branch keyword = next();
            if (keyword.kind == ELSE_IF || next(IF)) {
                Statement alternative = condition();
                Node2 body = statement();
                alternatives.add(new Assignment(keyword, alternative, body, body.getSecond()));
            } else {
                Node2 body = statement();
                alternatives.add(new Assignment(keyword, null, body, body.getSecond()));
                break;
            }
        }
        return new ListNode(start, condition, then, alternatives, getCurrent());
    }

    private Statement condition() throws ParseException {
        expect('(');
        Statement value = expression();
        expect(')');
        return value;
    }

    private Node2 forStatement() throws ParseException {
        Branch start = next();
        Branch open = expect('(');
        Callable header;
        // An empty initializer skips the declaration test. A declared variable followed by ':'
        // makes an enhanced for with a variable that has no initializer. Otherwise its declarators
        // go on to forRest.
        if (peekType() != ';' && isLocalDeclarationStart()) {
            List<Position2> modifiers = modifiers();
            boolean isFinal = isFinal(modifiers);
            Sequence2 type = parseType();
            Branch name = expect(IDENTIFIER);
            if (next(':')) {
                CatchClause variable = new CatchClause(name, 0, null, name);
                Statement iterable = expression();
                header = new MethodDeclaration(open, isFinal, type, variable, iterable, expect(')'));
            } else {
                List<CatchClause> declarators = declarators(name);
                header = forRest(open, type, declarators, null);
            }
        } else {
            // Without a declaration, the initializer is a comma-separated list of expressions,
            // possibly empty.
            List<Statement> initializers = new ArrayList<>();
            if (peekType() != ';') {
                do {
                    initializers.add(expression());
                } while (next(','));
            }
            header = forRest(open, null, null, initializers);
        }
        Node2 body = statement();
        return new AssignNode(start, header, body, body.getSecond());
    }

    /**
     * Called with the cursor at the first ';'. The condition is null when it is left out, and the
     * update list may be empty.
     */
    private FunctionDeclaration forRest(Branch open, Sequence2 type, List<CatchClause> declarators,
                                        List<Statement> initializers) throws ParseException {
        expect(';');
        Statement condition = peekType() == ';' ? null : expression();
        expect(';');
        List<Statement> updates = new ArrayList<>();
        if (peekType() != ')') {
            do {
                updates.add(expression());
            } while (next(','));
        }
        return new FunctionDeclaration(open, false, type, declarators, initializers, condition, updates, expect(')'));
    }

    private Node2 tryStatement() throws ParseException {
        Branch start = next();
        List<FunctionBody> resources = null;
        // Resources are separated by ';', and a ';' before ')' is accepted. A declared resource
        // must have '=' and a value. Any other resource is read as an expression. An empty ()
        // gives an empty list, not null.
        if (peekType() == '(') {
            next();
            resources = new ArrayList<>();
            while (peekType() != ')') {
                if (isLocalDeclarationStart()) {
                    List<Position2> modifiers = modifiers();
                    Position2 first = modifiers.isEmpty() ? peek(0) : modifiers.get(0);
                    boolean isFinal = isFinal(modifiers);
                    Sequence2 type = parseType();
                    Branch name = expect(IDENTIFIER);
                    expect('=');
                    Statement value = expression();
                    resources.add(new FunctionBody(first, isFinal, type, new CatchClause(name, 0, value, getCurrent()),
                            getCurrent()));
                } else {
                    resources.add(new FunctionBody(expression()));
                }
                if (!next(';')) {
                    break;
                }
            }
            expect(')');
        }
        LoopNode3 block = block();
        List<ChoiceNode> handlers = new ArrayList<>();
        // Multi-catch types are separated by '|'. The modifiers are used only for the final flag.
        while (peekType() == CATCH) {
            Branch keyword = next();
            expect('(');
            List<Position2> modifiers = modifiers();
            List<Sequence2> types = new ArrayList<>();
            do {
                types.add(parseType());
            } while (next('|'));
            Branch name = expect(IDENTIFIER);
            expect(')');
            LoopNode3 handler = block();
            handlers.add(new ChoiceNode(keyword, isFinal(modifiers), types, name, handler, handler.getSecond()));
        }
        ChoiceNode finallyNode = null;
        if (peekType() == FINALLY) {
            Branch keyword = next();
            LoopNode3 handler = block();
            finallyNode = new ChoiceNode(keyword, false, null, null, handler, handler.getSecond());
        }
        // A try without resources needs at least one catch or a finally. A try-with-resources may
        // stand alone, even with empty parentheses.
        if (resources == null && handlers.isEmpty() && finallyNode == null) {
            throw error("'catch' or 'finally' expected", start.getStart(), start.getEnd());
        }
        return new CallNode(start, resources, block, handlers, finallyNode, getCurrent());
    }

    /** Reads the case groups of a switch up to its closing brace. */
    private List<GroupNode> switchGroups() throws ParseException {
        // Consecutive labels share one group: after a ':', the loop goes on while another case or
        // default follows, and a '->' ends the group at once. Example: case 1: case 2: x(); is one
        // group with two items. A default keyword consumed here adds no item.
        List<GroupNode> groups = new ArrayList<>();
        while (peekType() == CASE || peekType() == DEFAULT) {
            Branch begin = peek(0);
            List<Statement> items = new ArrayList<>();
            Branch separator;
            while (true) {
                Branch keyword = next();
                if (keyword.kind == CASE) {
                    do {
                        items.add(caseLabel());
                    } while (next(','));
                }
                separator = branch(':', new int[]{ARROW});
                if (separator.kind == ARROW || (peekType() != CASE && peekType() != DEFAULT)) {
                    break;
                }
            }
            List<Statement> statements = new ArrayList<>();
            boolean arrow = separator.kind == ARROW;
            // An arrow body is a block, a throw statement, or an expression ending in ';'.
            if (arrow) {
                Branch start = peek(0);
                if (start.kind == '{') {
                    LoopNode3 block = block();
                    statements.add(new RecursiveNode(start, block, block.getSecond(), false));
                } else if (start.kind == THROW) {
                    statements.add(statement());
                } else {
                    Statement value = expression();
                    statements.add(new ValueNode(start, value, expect(';')));
                }
            } else {
                // A colon body runs until the next label, the '}', or the end of the text.
                while (peekType() != CASE && peekType() != DEFAULT && peekType() != '}' && peekType() != EOF) {
                    statements.add(statement());
                }
            }
            // An empty group ends at its separator.
            Position2 end = statements.isEmpty() ? separator : statements.get(statements.size() - 1).getSecond();
            groups.add(new GroupNode(begin, items, separator.getStart(), statements, end, arrow));
        }
        return groups;
    }

    private Statement caseLabel() throws ParseException {
        // A default inside a case list, as in case null, default, becomes a LabelNode.
        if (peekType() == DEFAULT) {
            Branch keyword = next();
            return new LabelNode(keyword);
        }
        CompileFlag saved = context;
        context = CompileFlag.CONSTANT;
        try {
            Statement label;
            // A type followed by a name is a type pattern. Example: case String s gives an
            // Invocation with a binding for s. Anything else is read with ternary(), which stops
            // short of assignment and lambdas.
            int end = typeEnd(0);
            if (end > 0 && peek(end).kind == IDENTIFIER) {
                Branch first = peek(0);
                Sequence2 type = parseType();
                Branch name = expect(IDENTIFIER);
                label = new Invocation(first, name(name), type, name, new CatchClause(name, 0, null, name), false);
            } else {
                label = ternary();
            }
            // A when guard is read with the outer context restored, so it is not held to constant
            // rules. The finally block restores the context in every case.
            if (isContextual(0, "when")) {
                Branch keyword = next();
                context = saved;
                label = new Sequence(label, keyword, expression());
            }
            return label;
        } finally {
            context = saved;
        }
    }

    // ---- expressions ----

    private Statement expression() throws ParseException {
        // Lambdas are tried first. Assignment recurses into expression() for the value, so it
        // groups to the right: a = b = c gives Reference(a, =, Reference(b, =, c)).
        if (isLambda()) {
            return lambda();
        }
        Statement target = ternary();
        if (isAssignment(peekType())) {
            Branch operator = next();
            Statement value = expression();
            return new Reference(target, operator, value, getCurrent());
        }
        return target;
    }

    /**
     * The middle branch is a full expression. The last branch is another ternary or a lambda, so a
     * ? b : c ? d : e nests to the right.
     */
    private Statement ternary() throws ParseException {
        Statement condition = binary(0);
        if (peekType() != '?') {
            return condition;
        }
        next();
        Statement whenTrue = expression();
        expect(':');
        Statement whenFalse = isLambda() ? lambda() : ternary();
        return new TripleNode(condition, whenTrue, whenFalse);
    }

    /**
     * Level 0 is the loosest. Each operand comes from level + 1, and the loop makes each level
     * group to the left. Example: for 1 - 2 * 3 - 4, the '+'/'-' level reads 1, then 2 * 3 from
     * the deeper level, then 4, giving ((1 - (2 * 3)) - 4).
     */
    private Statement binary(int level) throws ParseException {
        if (level == BINARY_LEVELS.length) {
            return unary();
        }
        Statement left = binary(level + 1);
        while (contains(BINARY_LEVELS[level], peekType())) {
            Branch operator = next();
            // instanceof sits at the relational level. It takes an optional final, a type, and an
            // optional binding name for a pattern.
            if (operator.kind == INSTANCEOF) {
                boolean isFinal = next(FINAL);
                Sequence2 type = parseType();
                CatchClause binding = null;
                if (peekType() == IDENTIFIER) {
                    Branch name = next();
                    binding = new CatchClause(name, 0, null, name);
                }
                left = new Invocation(left.getFirst(), left, type, getCurrent(), binding, isFinal);
            } else {
                left = new Sequence(left, operator, binary(level + 1));
            }
        }
        return left;
    }

    private Statement unary() throws ParseException {
        Branch start = peek(0);
        switch (start.kind) {
            case '+':
            case '-':
            case INCREMENT:
            case DECREMENT: {
                next();
                // The flag passed on is true only for '-', and for '!' below. unary(boolean)
                // decides whether a factory gets it.
                Statement operand = unary(start.kind == '-');
                return new UnaryNode(start, start, operand, getCurrent());
            }
            case '!':
            case '~': {
                next();
                Statement operand = unary(start.kind == '!');
                return new NotNode(start, operand, getCurrent());
            }
            case '(':
                // A cast may name several types joined by '&'. Its operand is a lambda or another
                // unary expression.
                if (isCast()) {
                    next();
                    List<Sequence2> types = new ArrayList<>();
                    do {
                        types.add(parseType());
                    } while (next('&'));
                    expect(')');
                    Statement operand = isLambda() ? lambda() : unary();
                    return new ScopedBlock(start, types, operand, getCurrent());
                }
                break;
            default:
                break;
        }
        return postfix(false);
    }

    /**
     * When the next token has a non-primitive factory, postfix receives the flag so that the
     * factory sees it. Otherwise the flag is dropped. Example: in -5, NUMBER is in PRIMARIES, so
     * postfix(true) runs; in -x, the identifier goes through unary() and the flag is lost.
     */
    private Statement unary(boolean invert) throws ParseException {
        int kind = peekType();
        if (PRIMARIES.containsKey(kind) && !isPrimitive(kind)) {
            return postfix(invert);
        }
        return unary();
    }

    private Statement postfix(boolean invert) throws ParseException {
        Statement value = selectors(primary(invert));
        FlaggedOperation operation;
        while ((operation = POSTFIX.get(peekType())) != null) {
            Branch operator = next();
            // Inside a case label or an element value, a postfix operation without the CONSTANT
            // flag is rejected at its operator.
            if (context != null && !operation.hasFlag(context)) {
                throw error("not allowed in a constant expression", operator.getStart(), operator.getEnd());
            }
            // A flagged operation needs a target that isVariable accepts. The last argument tells
            // the operation whether it stands outside any constant context.
            if (operation.isFlagged() && !isVariable(value)) {
                throw error("variable expected", value.getStart(), value.getEnd());
            }
            value = operation.apply(this, value, operator, context, context == null);
        }
        return value;
    }

    private static boolean isVariable(Statement value) {
        Statement inner = value.unwrap();
        // Accepts a plain name, a dotted access, or a Sequence that is not also a Node2. Each is
        // checked after unwrap().
        return inner instanceof MarkedNode || inner instanceof SuffixNode
                || (inner instanceof Sequence && !(inner instanceof Node2));
    }

    private Statement primary(boolean invert) throws ParseException {
        Branch start = peek(0);
        int kind = start.kind;
        OperationFactory factory = PRIMARIES.get(kind);
        if (factory != null) {
            // The flag check comes before next(), so the error points at the literal or keyword
            // that is not allowed.
            if (context != null && !factory.hasFlag(context)) {
                throw error("not allowed in a constant expression", start.getStart(), start.getEnd());
            }
            next();
            // weak is true only for a boolean literal whose first character is t, which is the
            // literal true.
            boolean weak = kind == BOOLEAN_LITERAL && getInput()[start.getStart()] == 't';
            return factory.create(this, start, context, invert, weak);
        }
        switch (kind) {
            // A parenthesised expression keeps its parentheses as a Conditional node around the
            // inner value.
            case '(': {
                next();
                Statement value = expression();
                Branch close = expect(')');
                return new Conditional(start, value, start, close, false, close);
            }
            case SWITCH: {
                next();
                expect('(');
                Statement selector = expression();
                Branch close = expect(')');
                Branch open = expect('{');
                List<GroupNode> groups = switchGroups();
                return new ItemsNode(start, selector, close, open, groups, expect('}'));
            }
            case IDENTIFIER: {
                next();
                if (peekType() == '(') {
                    Branch open = peek(0);
                    List<Statement> arguments = takeChildren();
                    return new Switch(start, new Base(start, false), null, start, null, null, open, arguments,
                            getCurrent());
                }
                return name(start);
            }
            // Annotations in front of an expression are skipped, and the primary is read again.
            case '@':
                skipAnnotations();
                return primary(invert);
            default:
                throw error("illegal start of expression", start.getStart(), start.getEnd());
        }
    }

    /**
     * A single-part Base wrapped with the token as both its start and its end.
     */
    private MarkedNode name(Branch token) {
        return new MarkedNode(token, token, new Base(token, false));
    }

    private Statement selectors(Statement value) throws ParseException {
        while (true) {
            switch (peekType()) {
                case '.': {
                    Branch dot = next();
                    Branch open = null;
                    Branch close = null;
                    // Explicit type arguments of a call, as in a.<T>m(), are skipped, and their
                    // first and last tokens are kept for the Switch.
                    if (peekType() == '<') {
                        open = peek(0);
                        skipTypeArguments();
                        close = getCurrent();
                    }
                    Branch name = next();
                    if (name.kind == IDENTIFIER) {
                        if (peekType() == '(') {
                            Branch paren = peek(0);
                            List<Statement> arguments = takeChildren();
                            value = new Switch(value.getFirst(), new Base(name, false), value, name, open, close,
                                    paren, arguments, getCurrent());
                        } else {
                            value = new SuffixNode(value, dot, name);
                        }
                    } else if (name.kind == NEW) {
                        value = new Sequence(value, dot, compileDelegate(name));
                    } else if (name.kind == THIS) {
                        value = new GuardNode(value.getFirst(), value, dot, new LabelNode(name), name);
                    } else if (name.kind == SUPER) {
                        value = new Sequence(value, dot, compileIndirect(name));
                    } else if (name.kind == CLASS) {
                        value = new SuffixNode(value, dot, name);
                    } else {
                        throw error("<identifier> expected", name.getStart(), name.getEnd());
                    }
                    break;
                }
                case '[': {
                    Branch open = next();
                    // Empty brackets make an array type. After all of them, a '.' must be followed
                    // by class and a '::' by new, as in int[][].class or int[]::new.
                    if (peekType() == ']') {
                        next();
                        while (next('[')) {
                            expect(']');
                        }
                        Branch dot = branch('.', new int[]{COLON_COLON});
                        Branch name = dot.kind == '.' ? expect(CLASS) : expect(NEW);
                        value = new SuffixNode(value, dot, name);
                        break;
                    }
                    Statement index = expression();
                    expect(']');
                    value = new Sequence(value, open, index);
                    break;
                }
                // Type arguments after '::' are skipped. The reference names a method or new.
                case COLON_COLON: {
                    Branch operator = next();
                    skipTypeArguments();
                    Branch name = branch(IDENTIFIER, new int[]{NEW});
                    value = new Sequence(value, operator, name(name));
                    break;
                }
                case '<':
                    // A '<' after a plain name is skipped as type arguments only when '::' follows
                    // it, as in List<String>::new. Otherwise the value is returned and binary()
                    // reads the '<' as less-than.
                    if (value.unwrap() instanceof MarkedNode && isGenericTypeReference()) {
                        skipTypeArguments();
                        break;
                    }
                    return value;
                default:
                    return value;
            }
        }
    }

    /** True at a '<' that opens the type arguments of a method reference such as List<String>::new. */
    private boolean isGenericTypeReference() throws ParseException {
        int end = typeArgumentsEnd(0);
        return end > 0 && peek(end).kind == COLON_COLON;
    }

    /**
     * Either name -> or a parenthesised list whose matching ')' is followed by '->'. matchingParen
     * gives -1 at ';', braces or the end, so the scan stays short.
     */
    private boolean isLambda() throws ParseException {
        if (peekType() == IDENTIFIER) {
            return peek(1).kind == ARROW;
        }
        if (peekType() != '(') {
            return false;
        }
        int index = matchingParen(0);
        return index > 0 && peek(index + 1).kind == ARROW;
    }

    /**
     * The parameters are consumed but not kept. A block body's statements are cast to Node2. An
     * expression body is read and dropped, leaving a ForLoop from the first token to the last with
     * no statements.
     */
    private ForLoop lambda() throws ParseException {
        Branch first = peek(0);
        if (first.kind == '(') {
            skipBalanced('(', ')');
        } else {
            next();
        }
        Branch arrow = expect(ARROW);
        if (peekType() == '{') {
            LoopNode3 block = block();
            List<Node2> statements = new ArrayList<>();
            for (Statement statement : block.getBody()) {
                statements.add((Node2) statement);
            }
            return new ForLoop(first, arrow, block.getFirst(), statements, block.getSecond());
        }
        expression();
        Branch last = getCurrent();
        return new ForLoop(first, arrow, last, Collections.emptyList(), last);
    }

    /**
     * A primitive cast needs only that the type fills the parentheses, so (int) -x is a cast. A
     * reference cast must be followed by a name, '(', '!', '~', switch, or a non-primitive literal
     * or keyword. Example: (a) - b is a subtraction, not a cast.
     */
    private boolean isCast() throws ParseException {
        int close = matchingParen(0);
        if (close < 0 || peek(close + 1).kind == ARROW) {
            return false;
        }
        if (isPrimitive(peek(1).kind)) {
            return typeEnd(1) == close;
        }
        if (peek(1).kind != IDENTIFIER) {
            return false;
        }
        int end = typeEnd(1);
        while (end > 0 && peek(end).kind == '&') {
            end = typeEnd(end + 1);
        }
        if (end != close) {
            return false;
        }
        int after = peek(close + 1).kind;
        return after == IDENTIFIER || after == '(' || after == '!' || after == '~' || after == SWITCH
                || (PRIMARIES.containsKey(after) && !isPrimitive(after));
    }

    // ---- types and lookahead ----

    /** Reads a type: a primitive or a qualified class name with type arguments, and array dimensions. */
    private Sequence2 parseType() throws ParseException {
        skipAnnotations();
        Branch start = peek(0);
        Sequence2 type;
        if (isPrimitive(start.kind)) {
            next();
            type = new Sequence2(start, start, 0, start);
        } else {
            Base base = new Base(expect(IDENTIFIER), false);
            skipTypeArguments();
            // The dotted name stops before .class, so Foo.class leaves the class literal to
            // selectors().
            while (peekType() == '.' && peek(1).kind != CLASS) {
                next();
                skipAnnotations();
                Branch part = expect(IDENTIFIER);
                base.push(part, part, false);
                skipTypeArguments();
            }
            type = new Sequence2(start, base, 0, getCurrent());
        }
        // Brackets count as dimensions only when ']' follows '[' directly, so an index such as
        // a[0] is not taken as part of a type.
        while (peekType() == '[' && peek(1).kind == ']') {
            next();
            next();
            type.incrementRepeat();
        }
        return type;
    }

    /**
     * Dotted identifiers only, without type arguments. Used for package names and annotation
     * names.
     */
    private Base qualifiedName() throws ParseException {
        Base name = new Base(expect(IDENTIFIER), false);
        while (next('.')) {
            Branch part = expect(IDENTIFIER);
            name.push(part, part, false);
        }
        return name;
    }

    /** The lookahead index just past a type starting at index, or -1 when no type starts there. */
    private int typeEnd(int index) throws ParseException {
        // Example: in Map<K,V>[] x, index 0 is an identifier, the type arguments from index 1 end
        // just past '>' at 6, and the brackets bring the index to 8. So the result is 8, where the
        // name x stands.
        int kind = peek(index).kind;
        while (kind == '@') {
            index = annotationEnd(index);
            kind = peek(index).kind;
        }
        if (isPrimitive(kind)) {
            index++;
        } else if (kind == IDENTIFIER) {
            index++;
            if (peek(index).kind == '<') {
                index = typeArgumentsEnd(index);
                if (index < 0) {
                    return -1;
                }
            }
            while (peek(index).kind == '.' && peek(index + 1).kind == IDENTIFIER) {
                index += 2;
                if (peek(index).kind == '<') {
                    index = typeArgumentsEnd(index);
                    if (index < 0) {
                        return -1;
                    }
                }
            }
        } else {
            return -1;
        }
        while (peek(index).kind == '[' && peek(index + 1).kind == ']') {
            index += 2;
        }
        if (peek(index).kind == ELLIPSIS) {
            index++;
        }
        return index;
    }

    /** The lookahead index just past the type arguments opening at index, or -1. */
    private int typeArgumentsEnd(int index) throws ParseException {
        // The Tokenizer reads >> and >>> as single tokens, so they close two and three levels.
        // Only tokens that may appear in type arguments are allowed; any other gives -1, as does
        // closing more levels than were opened.
        int depth = 0;
        do {
            Branch token = peek(index++);
            switch (token.kind) {
                case '<': depth++; break;
                case '>': depth--; break;
                case SHIFT_RIGHT: depth -= 2; break;
                case SHIFT_RIGHT_UNSIGNED: depth -= 3; break;
                case IDENTIFIER: case '.': case ',': case '?': case '[': case ']': case '&': case '@':
                case EXTENDS: case SUPER:
                    break;
                default:
                    if (!isPrimitive(token.kind)) {
                        return -1;
                    }
            }
        } while (depth > 0);
        return depth == 0 ? index : -1;
    }

    /**
     * Gives the lookahead index of the ')' that matches the '(' at index. Example: for (a, b) ->,
     * the result is 4. It gives -1 at ';', a brace or the end, before the parentheses close.
     */
    private int matchingParen(int index) throws ParseException {
        int depth = 0;
        do {
            int kind = peek(index++).kind;
            if (kind == '(') {
                depth++;
            } else if (kind == ')') {
                depth--;
            } else if (kind == EOF || kind == ';' || kind == '{' || kind == '}') {
                return -1;
            }
        } while (depth > 0);
        return index - 1;
    }

    private int annotationEnd(int index) throws ParseException {
        // The index moves past '@' and the first name, then past each dotted part and any argument
        // list. If the arguments do not close, the index moves just past the '('.
        index += 2;
        while (peek(index).kind == '.' && peek(index + 1).kind == IDENTIFIER) {
            index += 2;
        }
        if (peek(index).kind == '(') {
            int close = matchingParen(index);
            return close < 0 ? index + 1 : close + 1;
        }
        return index;
    }

    /**
     * Unlike typeArgumentsEnd, this consumes every token up to the closing level without checking
     * its kind, and throws only at the end of the text.
     */
    private void skipTypeArguments() throws ParseException {
        if (peekType() != '<') {
            return;
        }
        int depth = 0;
        do {
            Branch token = next();
            switch (token.kind) {
                case '<': depth++; break;
                case '>': depth--; break;
                case SHIFT_RIGHT: depth -= 2; break;
                case SHIFT_RIGHT_UNSIGNED: depth -= 3; break;
                case EOF: throw error("'>' expected", token.getStart(), token.getEnd());
                default: break;
            }
        } while (depth > 0);
    }

    private void skipAnnotations() throws ParseException {
        // @interface is left for the declaration readers.
        while (peekType() == '@' && peek(1).kind != INTERFACE) {
            next();
            qualifiedName();
            if (peekType() == '(') {
                skipBalanced('(', ')');
            }
        }
    }

    /**
     * Consumes the next token only when it is of the given kind, and reports whether it did.
     */
    private boolean next(int kind) throws ParseException {
        if (peekType() != kind) {
            return false;
        }
        next();
        return true;
    }

    private boolean isContextual(int index, String word) throws ParseException {
        Branch token = peek(index);
        return token.kind == IDENTIFIER && isText(token, word);
    }

    private boolean isText(Branch token, String word) {
        char[] input = getInput();
        int start = token.getStart();
        // Token ends are taken as the offset of the last character, so a token's length is end -
        // start + 1. Example: record spans start to start + 5.
        if (token.getEnd() - start + 1 != word.length()) {
            return false;
        }
        for (int i = 0; i < word.length(); i++) {
            if (input[start + i] != word.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isModifier(int kind) {
        return contains(MODIFIERS, kind);
    }

    private static boolean isPrimitive(int kind) {
        return contains(PRIMITIVES, kind);
    }

    private static boolean isAssignment(int kind) {
        return contains(ASSIGNMENTS, kind);
    }
}
