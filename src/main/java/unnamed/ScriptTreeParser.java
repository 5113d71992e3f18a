/*
 * Turns Kotlin source text into a tree of declaration and control-structure nodes while reading
 * expressions only as balanced token runs. parseRoot reads the optional shebang, file annotations,
 * package header and imports, then calls declarationOrStatement for each top-level item.
 * declarationOrStatement pushes any labels and dispatches on the next token and on a context: TOP,
 * MEMBER or LOCAL. Classes, functions, properties and control statements recurse into members(),
 * block() and controlBody(), and the token runs between them go to skipExpression or
 * skipHeaderPart. All methods share the inherited token cursor (peek, next, getCurrent), the label
 * stack and the block depth. After each item, endStatement must consume or stand before its
 * terminator before the next item is read.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * The Kotlin structure parser over a ScriptLexer: parseRoot() reads a file into the structure tree that
 * CodeEmitter walks to mark the Control Structure Diagram (CompositeStep at the root: the package, the
 * imports and the declarations and statements of the file). Declarations, blocks and control statements
 * make the tree; the expressions between them are read over as balanced token runs up to the end of their
 * statement, as Kotlin ends statements at a line end unless the expression goes on.
 */
public class ScriptTreeParser extends KeywordTokenParser {

    private static final int EOF = 0, NEWLINE = 10;
    private static final int SHEBANG = 263, IDENTIFIER = 268, ASSIGN_DIVIDE = 264;
    private static final int AS = 269, BREAK = 270, CLASS = 271, CONTINUE = 272, DO = 273, ELSE = 274,
            FOR = 276, FUN = 277, IF = 278, IN = 279, INTERFACE = 280, IS = 281, OBJECT = 283, PACKAGE = 284,
            RETURN = 285, THROW = 288, TRY = 290, TYPEALIAS = 291, VAL = 293, VAR = 294, WHEN = 295, WHILE = 296;
    private static final int BY = 297, CATCH = 298, CONSTRUCTOR = 299, FINALLY = 304, GET = 305, IMPORT = 306,
            INIT = 307, SET = 311, WHERE = 313, ENUM = 320;
    private static final int AND = 355, OR = 356, ARROW = 352, RANGE = 362, RANGE_UNTIL = 386, QUESTION = 359,
            QUESTION_SPACED = 360, COLON_COLON = 361, ELSE_IF = 363, RETURN_AT = 365, CONTINUE_AT = 366,
            BREAK_AT = 367, LABEL = 370, ANNOTATION = 371, ANNOTATION_LIST = 372, ERROR = 382;

    /** Modifier keywords; each is one only where a declaration follows it. */
    private static final int[] MODIFIERS = {364, 314, 315, 316, 317, 318, 319, 320, 321, 322, 323, 324, 325, 326,
            327, 328, 329, 330, 331, 332, 333, 334, 335, 336, 337, 338, 339, 340, 341, 387};
    /** Tokens after which an expression goes on over a line end. */
    private static final int[] CONTINUING = {'.', ',', '=', '(', '[', '{', '+', '-', '*', '/', '%', '<', '>', '!',
            ':', AND, OR, ARROW, RANGE, RANGE_UNTIL, QUESTION, QUESTION_SPACED, COLON_COLON, AS, IS, IN, BY,
            ASSIGN_DIVIDE, 345, 346, 348, 349, 350, 351, 353, 354, 357, 358, 259, 260};
    /** Tokens that go on the expression of the line before when a line starts with them. */
    private static final int[] CONTINUED = {'.', QUESTION, QUESTION_SPACED, AND, OR, COLON_COLON, AS, ARROW};

    /**
     * Parsing contexts: TOP for the file level, MEMBER for class bodies (the only place
     * constructor and init are read, and statements are rejected), and LOCAL for block and control
     * bodies.
     */
    private static final int TOP = 0, MEMBER = 1, LOCAL = 2;

    /** The labels of the enclosing labelled statements, innermost first. */
    private final Deque<String> labels = new ArrayDeque<>();
    /**
     * The number of block() calls in progress, so a block opened inside another block is marked as
     * nested; class bodies read by members() do not raise it.
     */
    private int blockDepth;

    public ScriptTreeParser(TextSource2 context, char[] source, int length, String name, Dialect dialect) {
        // The superclass gets a fresh StringExtractor and ScriptLexer, the lexer's keyword table
        // and the ERROR kind.
        super(context, source, length, name, dialect, new StringExtractor(), new ScriptLexer(), ScriptLexer.getKeywords(), ERROR);
    }

    /** Reads the whole file. */
    public CompositeStep parseRoot() throws ParseException {
        // Taken before the shebang is skipped, so the root node starts at the very first token of
        // the file.
        Branch first = peek(0);
        skip(SHEBANG);
        skipSeparators();
        skipAnnotations();
        skipSeparators();
        WriteStep header = null;
        if (peekType() == PACKAGE) {
            Branch keyword = next();
            qualifiedName();
            // The header node spans from the package keyword to the last token of the qualified
            // name.
            header = new WriteStep(keyword, getCurrent());
            endStatement();
        }
        List<SimpleNode> imports = new ArrayList<>();
        skipSeparators();
        while (peekType() == IMPORT) {
            Branch keyword = next();
            qualifiedName();
            // qualifiedName only consumes a dot that is followed by a name, so in "import a.b.*"
            // it stops after b and leaves the dot here for the wildcard.
            if (skip('.')) {
                expect('*');
            }
            if (skip(AS)) {
                name();
            }
            imports.add(new SimpleNode(keyword, getCurrent()));
            endStatement();
            skipSeparators();
        }
        List<Child> children = new ArrayList<>();
        // Each top-level item must be followed by a line end, a semicolon, a closing brace or the
        // end of the text, which endStatement checks.
        while (peekType() != EOF) {
            children.add(declarationOrStatement(TOP));
            endStatement();
            skipSeparators();
        }
        // If no token has been consumed (an empty file), getCurrent() is null and the root ends at
        // the end-of-file token instead.
        Position2 last = getCurrent() == null ? eofToken : getCurrent();
        return new CompositeStep(first, getOpenIndices(), getCloseIndices(), header, imports, children, last);
    }

    // ---- declarations ----

    private Child declarationOrStatement(int context) throws ParseException {
        // Each label token is pushed without its last character, the label marker, so labelIndex
        // can compare it with the text of a jump's label.
        List<LabelMarkerNode> marks = new ArrayList<>();
        while (peekType() == LABEL) {
            Branch label = next();
            marks.add(new LabelMarkerNode(label, label, label));
            String text = label.getText(getInput());
            labels.push(text.substring(0, text.length() - 1));
            skipNewlines();
        }
        // The finally block pops exactly as many labels as were pushed, even when parsing throws,
        // so a label scopes only over its own statement and the stack stays matched.
        try {
            Child child = declarationOrStatementUnlabelled(context);
            if (!marks.isEmpty()) {
                child.setChildren(marks);
            }
            return child;
        } finally {
            for (int i = 0; i < marks.size(); i++) {
                labels.pop();
            }
        }
    }

    /**
     * Declarations are tried before statements; the order of checks matters because "fun
     * interface" must be caught before the plain FUN case.
     */
    private Child declarationOrStatementUnlabelled(int context) throws ParseException {
        Branch start = peek(0);
        // Modifiers are only consumed when a declaration keyword follows, and a declaration with
        // modifiers starts its node at the first modifier instead of at the keyword.
        List<Branch> modifiers = modifiers();
        if (!modifiers.isEmpty()) {
            start = modifiers.get(0);
        }
        int kind = peekType();
        if (kind == CLASS || kind == INTERFACE || kind == OBJECT
                || (kind == FUN && peekSignificant(1).kind == INTERFACE)) {
            return classDeclaration(modifiers, start, context);
        }
        if (kind == FUN) {
            return function(modifiers, start, context);
        }
        if (kind == VAL || kind == VAR) {
            return property(start, context);
        }
        if (kind == TYPEALIAS) {
            // The typealias keyword itself is consumed as the first token of the run, which then
            // reaches to the statement end.
            skipExpression(false);
            return new RangeNode2(start, getCurrent());
        }
        // Outside a class body, constructor and init fall through to statement() and are read as
        // expressions.
        if (context == MEMBER && kind == CONSTRUCTOR) {
            return constructor(modifiers, start);
        }
        if (context == MEMBER && kind == INIT && peekSignificant(1).kind == '{') {
            next();
            skipNewlines();
            CompoundNode2 body = block();
            return new ExpressionNode2(start, body, body.getSecond());
        }
        // In a class body anything that is not a declaration, constructor or init block is an
        // error.
        if (context == MEMBER) {
            throw error("declaration expected", start.getStart(), start.getEnd());
        }
        return statement();
    }

    /** Reads the modifiers and annotations before a declaration; the annotations are not kept. */
    private List<Branch> modifiers() throws ParseException {
        // Annotations are skipped and dropped. A modifier keyword counts only when
        // isDeclarationAt(1) finds a declaration keyword after it, so the same word used inside an
        // expression is left in place.
        List<Branch> modifiers = new ArrayList<>();
        while (true) {
            int kind = peekType();
            if (kind == ANNOTATION || kind == ANNOTATION_LIST || kind == '@') {
                skipAnnotations();
                skipNewlines();
            } else if (contains(MODIFIERS, kind) && isDeclarationAt(1)) {
                modifiers.add(next());
                skipNewlines();
            } else {
                return modifiers;
            }
        }
    }

    /** Whether a declaration keyword follows at the lookahead, after modifiers, annotations and line ends. */
    private boolean isDeclarationAt(int index) throws ParseException {
        // Scans forward from index without consuming, stepping over line ends, plain annotations
        // and further modifiers until another kind decides the answer.
        while (true) {
            int kind = peek(index).kind;
            if (kind == NEWLINE || kind == ANNOTATION) {
                index++;
            } else if (contains(MODIFIERS, kind)) {
                index++;
            } else {
                return kind == CLASS || kind == INTERFACE || kind == OBJECT || kind == FUN || kind == VAL
                        || kind == VAR || kind == TYPEALIAS || kind == CONSTRUCTOR;
            }
        }
    }

    private Child classDeclaration(List<Branch> modifiers, Branch start, int context) throws ParseException {
        // For "fun interface", the FUN token is appended to the caller's modifier list, so it
        // becomes part of the node's modifiers.
        if (peekType() == FUN) {
            modifiers.add(next());
        }
        Branch keyword = next();
        boolean isEnum = false;
        // ENUM is also one of the MODIFIERS kinds, so an enum class is known only from its
        // collected modifiers.
        for (Branch modifier : modifiers) {
            isEnum |= modifier.kind == ENUM;
        }
        // The name is optional, as for an object with no name, in which case null is passed on.
        Branch name = isName(peekType()) ? next() : null;
        skipTypeArguments();
        // This call skips annotations and modifiers before a primary constructor; its result is
        // not kept.
        modifiers();
        skip(CONSTRUCTOR);
        if (peekType() == '(') {
            skipBalanced('(', ')');
        }
        int colonAt = -1;
        // colonAt holds the start offset of the colon before the supertypes, or -1 when there is
        // none; peekSignificant lets the colon stand on the next line.
        if (peekSignificant(0).kind == ':') {
            skipNewlines();
            colonAt = next().getStart();
            skipNewlines();
            skipHeaderPart();
        }
        if (peekSignificant(0).kind == WHERE) {
            skipNewlines();
            next();
            skipHeaderPart();
        }
        // The header ends at the last token consumed so far, before any body brace.
        int headerEnd = getCurrent().getEnd();
        boolean local = context == LOCAL;
        // A class with no body gets a null open brace and no members, and ends at its last header
        // token.
        if (peekSignificant(0).kind != '{') {
            return new BlockNode2(modifiers, keyword.kind == OBJECT, start, name, headerEnd, null, colonAt,
                    Collections.emptyList(), null, getCurrent(), local);
        }
        skipNewlines();
        Branch open = next();
        if (isEnum) {
            // Enum entries are read while a name or annotation follows, separated by commas. A
            // trailing comma ends the loop at the next non-name, and an optional semicolon then
            // separates the entries from ordinary members.
            List<SwitchNode2> entries = new ArrayList<>();
            skipNewlines();
            while (isName(peekType()) || peekType() == ANNOTATION) {
                entries.add(enumEntry());
                skipNewlines();
                if (!skip(',')) {
                    break;
                }
                skipNewlines();
            }
            skipNewlines();
            Branch semicolon = peekType() == ';' ? next() : null;
            List<Child> members = members();
            Branch close = expect('}');
            return new SwitchNode3(modifiers, start, name, headerEnd, open, entries, semicolon, members, close);
        }
        List<Child> members = members();
        Branch close = expect('}');
        return new BlockNode2(modifiers, keyword.kind == OBJECT, start, name, headerEnd, open, colonAt, members,
                close, close, local);
    }

    /**
     * Reads one enum entry: its name, optional constructor arguments and an optional class body.
     * The name is passed as the end token only when there is no body.
     */
    private SwitchNode2 enumEntry() throws ParseException {
        skipAnnotations();
        Branch name = next();
        if (peekType() == '(') {
            skipBalanced('(', ')');
        }
        int headerEnd = getCurrent().getEnd();
        Branch open = null;
        Branch close = null;
        List<Child> members = Collections.emptyList();
        if (peekType() == '{') {
            open = next();
            members = members();
            close = expect('}');
        }
        return new SwitchNode2(name, headerEnd, open, name.getStart(), members, close, open == null ? name : null,
                getCurrent());
    }

    /** Reads the members of a class body up to its closing brace. */
    private List<Child> members() throws ParseException {
        // Stops at EOF as well as at '}', leaving the caller's expect('}') to report a missing
        // brace.
        List<Child> members = new ArrayList<>();
        skipSeparators();
        while (peekType() != '}' && peekType() != EOF) {
            members.add(declarationOrStatement(MEMBER));
            endStatement();
            skipSeparators();
        }
        return members;
    }

    /**
     * After the type parameters, every token up to '(' is consumed and the last name-like one is
     * kept. In "fun String.trim2(" the tokens String, '.', trim2 leave the name as trim2, so a
     * receiver type is passed over.
     */
    private Child function(List<Branch> modifiers, Branch start, int context) throws ParseException {
        next();
        skipTypeArguments();
        Branch name = null;
        while (peekType() != '(' && peekType() != EOF && peekType() != NEWLINE) {
            if (peekType() == '<') {
                skipTypeArguments();
                continue;
            }
            Branch token = next();
            if (isName(token.kind)) {
                name = token;
            }
        }
        // A line end or EOF before any name gives this error at the current token.
        if (name == null) {
            Branch at = peek(0);
            throw error("function name expected", at.getStart(), at.getEnd());
        }
        skipBalanced('(', ')');
        // An explicit return type runs up to the body, an '=' or a where clause.
        if (skip(':')) {
            skipHeaderPart();
        }
        if (peekSignificant(0).kind == WHERE) {
            skipNewlines();
            next();
            skipHeaderPart();
        }
        return functionBody(modifiers, start, name, context);
    }

    private Child constructor(List<Branch> modifiers, Branch start) throws ParseException {
        // The constructor keyword token stands in as the name. A delegation after a colon, such as
        // ": this(...)", is read as its keyword and its balanced argument list.
        Branch name = next();
        skipBalanced('(', ')');
        if (peekSignificant(0).kind == ':') {
            skipNewlines();
            next();
            skipNewlines();
            next();
            skipBalanced('(', ')');
        }
        return functionBody(modifiers, start, name, MEMBER);
    }

    private Child functionBody(List<Branch> modifiers, Branch start, Branch name, int context) throws ParseException {
        // headerEnd is fixed before the body is read. A function with neither '{' nor '=' keeps a
        // null body and ends at its header.
        int headerEnd = getCurrent().getEnd();
        CompoundNode2 body = null;
        if (peekSignificant(0).kind == '{') {
            skipNewlines();
            body = block();
        } else if (peekSignificant(0).kind == '=') {
            skipNewlines();
            next();
            skipNewlines();
            // An expression body, such as "= a + b", is read as one token run and gives no block
            // node, so the body stays null.
            skipExpression(false);
        }
        return new InvokeNode(start, modifiers, name, headerEnd, body, getCurrent(), !modifiers.isEmpty(),
                context == LOCAL);
    }

    /**
     * The run begun at val or var takes in the name, type, initializer or delegate up to the
     * statement end. Accessors after it are read over and give no separate nodes.
     */
    private Child property(Branch start, int context) throws ParseException {
        next();
        skipExpression(false);
        while (isAccessorAhead()) {
            skipNewlines();
            modifiers();
            next();
            if (peekType() == '(') {
                skipBalanced('(', ')');
            }
            if (skip(':')) {
                skipHeaderPart();
            }
            if (peekSignificant(0).kind == '{') {
                skipNewlines();
                skipBalanced('{', '}');
            } else if (peekSignificant(0).kind == '=') {
                skipNewlines();
                next();
                skipNewlines();
                skipExpression(false);
            }
        }
        // The flag is false only for a property declared inside a block.
        return new BooleanNode2(context != LOCAL, start, getCurrent());
    }

    /**
     * Looks ahead without consuming. A semicolon ends the property, so an accessor cannot follow
     * it. get or set counts only when followed by '(', '=', '{', a line end, ';', '}' or EOF, so,
     * for example, a name get followed by '.' is not taken for an accessor.
     */
    private boolean isAccessorAhead() throws ParseException {
        int index = 0;
        while (peek(index).kind == NEWLINE || peek(index).kind == ';') {
            if (peek(index).kind == ';') {
                return false;
            }
            index++;
        }
        while (contains(MODIFIERS, peek(index).kind) || peek(index).kind == ANNOTATION) {
            index++;
        }
        int kind = peek(index).kind;
        int after = peek(index + 1).kind;
        return (kind == GET || kind == SET) && (after == '(' || after == '=' || after == '{' || after == NEWLINE
                || after == ';' || after == '}' || after == EOF);
    }

    // ---- statements ----

    private CompoundNode2 block() throws ParseException {
        Branch open = expect('{');
        // nested is true only when this block lies inside another block() call. A function body
        // directly in a class has depth 0 and is therefore not nested.
        boolean nested = blockDepth > 0;
        blockDepth++;
        try {
            List<Child> children = new ArrayList<>();
            skipSeparators();
            while (peekType() != '}' && peekType() != EOF) {
                children.add(declarationOrStatement(LOCAL));
                endStatement();
                skipSeparators();
            }
            // The closing brace is expected only after the loop, which stops at '}' or EOF, so an
            // unclosed block fails here.
            return new CompoundNode2(open, children, expect('}'), nested, false);
        } finally {
            // The depth is restored in finally so an error thrown inside a block leaves it
            // balanced.
            blockDepth--;
        }
    }

    private Child statement() throws ParseException {
        Branch start = peek(0);
        switch (start.kind) {
            case IF:
                return ifStatement();
            case WHEN:
                return whenStatement();
            case FOR:
            case WHILE: {
                next();
                skipBalanced('(', ')');
                BytecodeNode body = controlBody();
                // The flag tells a for loop from a while loop. Both have only their parenthesised
                // header skipped.
                return new FieldAccessNode(start.kind == FOR, start, body, getCurrent());
            }
            case DO: {
                next();
                BytecodeNode body = controlBody();
                // The while of a do-while may stand on the line after the body.
                skipNewlines();
                expect(WHILE);
                skipBalanced('(', ')');
                return new FieldAccessNode(false, start, body, getCurrent());
            }
            case TRY:
                return tryStatement();
            case RETURN:
            case RETURN_AT: {
                next();
                // A return label that matches no enclosing labelled statement gives -1 rather than
                // an error, as mustExist is false.
                int label = start.kind == RETURN_AT ? labelIndex(next(), false) : -1;
                Child inner = null;
                if (!atStatementEnd()) {
                    int kind = peekType();
                    // A returned when, if or try is parsed as a structure so it appears in the
                    // tree. Any tail after it, such as an elvis operator, is read over.
                    if (kind == WHEN || kind == IF || kind == TRY) {
                        inner = statement();
                        if (!atStatementEnd()) {
                            skipExpression(false);
                        }
                    } else {
                        skipExpression(false);
                    }
                }
                return new ConditionNode(start, inner, getCurrent(), label);
            }
            case BREAK:
            case BREAK_AT: {
                next();
                // A break or continue label must name an enclosing labelled statement, or
                // labelIndex throws.
                int label = start.kind == BREAK_AT ? labelIndex(next(), true) : -1;
                return new IntValueNode(start, label, getCurrent());
            }
            case CONTINUE:
            case CONTINUE_AT: {
                next();
                int label = start.kind == CONTINUE_AT ? labelIndex(next(), true) : -1;
                return new IntOperandNode(start, label, getCurrent());
            }
            case THROW:
                next();
                skipExpression(false);
                return new EmptyNode5(start, getCurrent());
            default:
                skipExpression(false);
                // If skipExpression consumed nothing, the current token is null or lies before
                // start, as with a stray ')' at statement level, and this error is raised.
                if (getCurrent() == null || getCurrent().getStart() < start.getStart()) {
                    throw error("expression expected", start.getStart(), start.getEnd());
                }
                return new RangeNode2(start, getCurrent());
        }
    }

    /** The body of a control statement: a block, or one statement. */
    private BytecodeNode controlBody() throws ParseException {
        // Line ends are skipped first so the body may start on the next line. A lone ';' makes an
        // empty body that spans just that token.
        skipNewlines();
        if (peekType() == '{') {
            return block();
        }
        if (peekType() == ';') {
            Branch empty = next();
            return new RangeNode2(empty, empty);
        }
        // A single-statement body is read in LOCAL context, so a declaration is also accepted
        // there.
        return declarationOrStatement(LOCAL);
    }

    private Child ifStatement() throws ParseException {
        Branch start = next();
        skipBalanced('(', ')');
        BytecodeNode then = controlBody();
        List<OptionalNode> alternatives = new ArrayList<>();
        // The else chain is followed across line ends. A plain else ends the chain, while "else
        // if" (one ELSE_IF token, or ELSE then IF) adds an alternative and loops on.
        while (peekSignificant(0).kind == ELSE || peekSignificant(0).kind == ELSE_IF) {
            skipNewlines();
            Branch keyword = next();
            boolean elseIf = keyword.kind == ELSE_IF || skip(IF);
            if (elseIf) {
                skipBalanced('(', ')');
            }
            BytecodeNode body = controlBody();
            alternatives.add(new OptionalNode(keyword, elseIf, body, getCurrent()));
            if (!elseIf) {
                break;
            }
        }
        // When the if is used as an expression, any remaining tokens of that expression are read
        // over.
        if (!atStatementEnd()) {
            skipExpression(false);
        }
        return new MethodCallNode(start, then, alternatives, getCurrent());
    }

    private Child whenStatement() throws ParseException {
        Branch start = next();
        if (peekType() == '(') {
            skipBalanced('(', ')');
        }
        skipNewlines();
        Branch open = expect('{');
        List<ValueStep> entries = new ArrayList<>();
        skipSeparators();
        while (peekType() != '}' && peekType() != EOF) {
            Branch entryStart = peek(0);
            // Only else skips the condition run. Other conditions are read with stopAtArrow, which
            // also lets commas pass, so "1, 2 ->" is one run.
            boolean isElse = skip(ELSE);
            if (!isElse) {
                skipExpression(true);
            }
            Branch arrow = expect(ARROW);
            skipNewlines();
            BytecodeNode body = peekType() == '{' ? block() : declarationOrStatement(LOCAL);
            entries.add(new ValueStep(isElse, entryStart, arrow.getStart(), body, getCurrent()));
            // Each entry must end with a line end, a semicolon or the closing brace of the when.
            endStatement();
            skipSeparators();
        }
        Branch close = expect('}');
        if (!atStatementEnd()) {
            skipExpression(false);
        }
        return new ArrayNode(start, open, entries, close);
    }

    private Child tryStatement() throws ParseException {
        Branch start = next();
        skipNewlines();
        CompoundNode2 body = block();
        List<LoopNode2> handlers = new ArrayList<>();
        while (peekSignificant(0).kind == CATCH) {
            skipNewlines();
            Branch keyword = next();
            skipBalanced('(', ')');
            skipNewlines();
            CompoundNode2 handler = block();
            // Each catch gets its parameter list skipped. The handler node ends at the block's
            // closing brace.
            handlers.add(new LoopNode2(keyword, false, handler, handler.getSecond()));
        }
        LoopNode2 finallyNode = null;
        if (peekSignificant(0).kind == FINALLY) {
            skipNewlines();
            Branch keyword = next();
            skipNewlines();
            CompoundNode2 handler = block();
            finallyNode = new LoopNode2(keyword, true, handler, handler.getSecond());
        }
        // A try with neither catch nor finally is rejected.
        if (handlers.isEmpty() && finallyNode == null) {
            throw error("'catch' or 'finally' expected", start.getStart(), start.getEnd());
        }
        if (!atStatementEnd()) {
            skipExpression(false);
        }
        return new NewArrayNode(start, body, handlers, finallyNode, getCurrent());
    }

    /** The nesting of the labelled statement a jump names, innermost 0; -1 for a label of no statement. */
    private int labelIndex(Branch label, boolean mustExist) throws ParseException {
        // The deque holds the innermost label first, so the loop counts outward. With outer pushed
        // and then inner, break@outer finds outer at index 1.
        String text = label.getText(getInput());
        int index = 0;
        for (String enclosing : labels) {
            if (enclosing.equals(text)) {
                return index;
            }
            index++;
        }
        if (mustExist) {
            throw error("unresolved label: " + text, label.getStart(), label.getEnd());
        }
        return -1;
    }

    // ---- expressions and token runs ----

    /**
     * Reads over an expression: a balanced run of tokens up to a line end where it does not go on, a
     * semicolon, an else that no if of the expression takes, or a closing bracket or comma of the enclosing
     * construct; with stopAtArrow also up to an arrow (the conditions of a when entry).
     */
    private void skipExpression(boolean stopAtArrow) throws ParseException {
        // depth counts open brackets of every kind. openIfs counts if tokens at depth 0 whose else
        // is still due. angles counts '<' at depth 0, so a comma inside "Map<A, B>" does not end
        // the run. closedType is true right after a '>' that closes such an angle.
        int depth = 0;
        int openIfs = 0;
        int angles = 0;
        boolean closedType = false;
        while (true) {
            int kind = peekType();
            if (kind == EOF) {
                // Reaching EOF is a normal end unless brackets are still open.
                if (depth > 0) {
                    Branch at = peek(0);
                    throw error("unbalanced brackets", at.getStart(), at.getEnd());
                }
                return;
            }
            // Stop rules apply only at depth 0. Inside brackets, line ends, commas and closing
            // tokens are all consumed as ordinary tokens.
            if (depth == 0) {
                if (kind == ';' || kind == '}' || kind == ')' || kind == ']' || (kind == ',' && !stopAtArrow && angles == 0)
                        || (kind == ARROW && stopAtArrow)) {
                    return;
                }
                // An else with no if open in this run belongs to an enclosing if statement, so the
                // run stops before it. ELSE_IF leaves the count unchanged, because it both closes
                // one if and opens another.
                if (kind == ELSE || kind == ELSE_IF) {
                    if (openIfs == 0) {
                        return;
                    }
                    if (kind == ELSE) {
                        openIfs--;
                    }
                }
                if (kind == NEWLINE) {
                    int after = peekSignificant(0).kind;
                    // After a closing '>', the run goes on only if the next line starts with a
                    // continuing token, because '>' is itself in CONTINUING. For "val x:
                    // List<Int>" followed by a line "foo()", the run stops at the line end.
                    if ((closedType ? contains(CONTINUED, after) : goesOn())
                            || (openIfs > 0 && (after == ELSE || after == ELSE_IF))) {
                        skipNewlines();
                        continue;
                    }
                    return;
                }
            }
            Branch token = next();
            if (depth == 0 && token.kind == IF) {
                openIfs++;
            }
            // closedType is recomputed for every token, so it only stays true when the '>' is the
            // last token consumed.
            closedType = depth == 0 && token.kind == '>' && angles > 0;
            if (depth == 0 && token.kind == '<') {
                angles++;
            } else if (closedType) {
                angles--;
            }
            if (token.kind == '(' || token.kind == '[' || token.kind == '{') {
                depth++;
            } else if (token.kind == ')' || token.kind == ']' || token.kind == '}') {
                depth--;
            }
        }
    }

    /** At a line end: whether the expression goes on in the next line. */
    private boolean goesOn() throws ParseException {
        // The run goes on if the last consumed token expects more, like a trailing '+' or '.', or
        // if the next line starts with a token in CONTINUED, like ".map".
        Branch last = getCurrent();
        if (last != null && contains(CONTINUING, last.kind)) {
            return true;
        }
        return contains(CONTINUED, peekSignificant(0).kind);
    }

    /** Reads over the rest of a declaration header: supertypes or a type, up to its body or end. */
    private void skipHeaderPart() throws ParseException {
        // Unlike skipExpression, this counts '<' as a bracket. It stops at depth 0 on a body or
        // initializer start, a where clause or a line end, except after ',', ':' or '.'. So ":
        // Base()," followed by a line "Other {" stops at the brace.
        int depth = 0;
        while (true) {
            int kind = peekType();
            if (kind == EOF) {
                return;
            }
            if (depth == 0) {
                if (kind == '{' || kind == '=' || kind == ';' || kind == '}' || kind == WHERE) {
                    return;
                }
                if (kind == NEWLINE) {
                    Branch last = getCurrent();
                    if (last != null && (last.kind == ',' || last.kind == ':' || last.kind == '.')) {
                        skipNewlines();
                        continue;
                    }
                    return;
                }
            }
            Branch token = next();
            if (token.kind == '(' || token.kind == '<' || token.kind == '[') {
                depth++;
            } else if (token.kind == ')' || token.kind == '>' || token.kind == ']') {
                depth--;
            }
        }
    }

    /**
     * Consumes from '<' through its matching '>', counting nested angles. With no '<' it consumes
     * nothing.
     */
    private void skipTypeArguments() throws ParseException {
        if (peekType() != '<') {
            return;
        }
        int depth = 0;
        do {
            Branch token = next();
            if (token.kind == '<') {
                depth++;
            } else if (token.kind == '>') {
                depth--;
            } else if (token.kind == EOF) {
                throw error("'>' expected", token.getStart(), token.getEnd());
            }
        } while (depth > 0);
    }

    private void skipAnnotations() throws ParseException {
        while (true) {
            int kind = peekType();
            if (kind == ANNOTATION_LIST) {
                next();
                // depth starts at 1, the list token counting as the opening bracket, and tokens
                // are consumed up to the matching ']'.
                int depth = 1;
                while (depth > 0) {
                    Branch token = next();
                    if (token.kind == '[') {
                        depth++;
                    } else if (token.kind == ']') {
                        depth--;
                    } else if (token == eofToken) {
                        throw error("']' expected", token.getStart(), token.getEnd());
                    }
                }
            } else if (kind == ANNOTATION || kind == '@') {
                next();
                if (kind == '@') {
                    name();
                }
                // After a use-site target colon, either a bracketed annotation list or a single
                // name follows.
                if (skip(':')) {
                    if (peekType() == '[') {
                        skipBalanced('[', ']');
                        continue;
                    }
                    name();
                }
                // Like qualifiedName, this takes a dot only when a name follows it.
                while (peekType() == '.' && isName(peek(1).kind)) {
                    next();
                    next();
                }
                skipTypeArguments();
                if (peekType() == '(') {
                    skipBalanced('(', ')');
                }
            } else {
                return;
            }
        }
    }

    private void qualifiedName() throws ParseException {
        name();
        while (peekType() == '.' && isName(peek(1).kind)) {
            next();
            next();
        }
    }

    private Branch name() throws ParseException {
        // Keyword tokens that isName accepts are also taken as names.
        if (!isName(peekType())) {
            return expect(IDENTIFIER);
        }
        return next();
    }

    /** Ends a statement: at a line end or semicolon, before a closing brace, or at the end of the text. */
    private void endStatement() throws ParseException {
        // A line end or semicolon is consumed. A following '}' or EOF is left for the caller. An
        // item that itself ended with '}' may be followed by more on the same line. Anything else
        // is an error.
        int kind = peekType();
        if (kind == NEWLINE || kind == ';') {
            next();
        } else if (kind != '}' && kind != EOF && !(getCurrent() != null && getCurrent().kind == '}')) {
            Branch at = peek(0);
            throw error("unexpected " + describe(at), at.getStart(), at.getEnd());
        }
    }

    private String describe(Branch token) {
        // Tokens with a fixed name are quoted by that name, others by their source text.
        String name = nameOf(token.kind);
        return name != null ? "'" + name + "'" : "'" + token.getText(getInput()) + "'";
    }

    private boolean atStatementEnd() throws ParseException {
        int kind = peekType();
        // ')' also counts as an end, so an if, when or try inside parentheses does not read over
        // the closing parenthesis.
        return kind == NEWLINE || kind == ';' || kind == '}' || kind == ')' || kind == EOF;
    }

    private void skipNewlines() throws ParseException {
        while (peekType() == NEWLINE) {
            next();
        }
    }

    private void skipSeparators() throws ParseException {
        while (peekType() == NEWLINE || peekType() == ';') {
            next();
        }
    }

    /** The token at the lookahead counted over line ends. */
    private Branch peekSignificant(int offset) throws ParseException {
        // offset counts only tokens that are not line ends, while index counts all tokens. For
        // NEWLINE, FUN, NEWLINE, INTERFACE, peekSignificant(1) returns INTERFACE at index 3.
        // Nothing is consumed.
        int index = 0;
        while (true) {
            Branch token = peek(index);
            if (token.kind != NEWLINE) {
                if (offset == 0) {
                    return token;
                }
                offset--;
            }
            index++;
        }
    }

    private boolean skip(int kind) throws ParseException {
        if (peekType() != kind) {
            return false;
        }
        next();
        return true;
    }

    private static boolean isName(int kind) {
        // Every name check in the parser goes through here. It accepts identifiers and any kind
        // ScriptLexer.isValidToken accepts.
        return kind == IDENTIFIER || ScriptLexer.isValidToken(kind);
    }
}
