package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public abstract class TokenParser {
    private final char[] input;
    private final Options options;
    private final TokenizerBase source;
    protected Branch eofToken;

    private Branch current;
    private final LinkedList<Branch> lookahead = new LinkedList<>();
    private boolean eof;

    private final List<Integer> openIndices = new ArrayList<>();
    private final List<Integer> closeIndices = new ArrayList<>();
    private final Deque<GroupState> groupStack = new ArrayDeque<>();

    private final Position position = createBuffer();

    public abstract String nameOf(int tokenType);

    public abstract boolean isTerminator(int tokenType);

    public TokenParser(TextSource2 context, char[] input, int sourceIndex, String eofAlias, Dialect callback, Options options, TokenizerBase source) {
        this.input = input;
        this.options = options;
        this.source = source;
        this.source.reset(context, this.input, sourceIndex, eofAlias, callback);

        Position buffer = createBuffer();
        buffer.start = sourceIndex;
        buffer.end = sourceIndex;

        this.eofToken = new Branch(buffer, this.options);
    }

    public void fill(int lookaheadCount) throws ParseException {
        if (this.eof) {
            return;
        }
        while (this.lookahead.size() < lookaheadCount) {
            int tokenType = this.source.nextToken(this.position);
            if (tokenType == 0) {
                this.eof = true;
                return;
            }
            if (this.isTerminator(tokenType)) {
                String errorMessage = this.source.getErrorMessage();
                if (errorMessage == null) {
                    this.source.setError(decodedStrings[6], this.position.start, this.position.start);
                    errorMessage = this.source.getErrorMessage();
                }
                throw new ParseException(errorMessage);
            }
            Branch token = new Branch(this.position, this.options);
            token.kind = tokenType;
            this.lookahead.add(token);
        }
    }

    public Branch nextIfType(int tokenType) throws ParseException {
        if (this.peek(0).kind != tokenType) {
            return null;
        }
        return this.next();
    }


    public Branch next() throws ParseException {
        this.fill(1);
        if (this.lookahead.isEmpty()) {
            this.current = this.eofToken;
            return eofToken;
        }
        this.current = this.lookahead.remove();
        if (!this.groupStack.isEmpty()) {
            this.groupStack.peek().tokens.add(this.current);
        } else if (this.current.kind == 40) {
            this.openIndices.add(this.current.getStart());
        } else if (this.current.kind == 41) {
            this.closeIndices.add(this.current.getEnd());
        }
        return this.current;
    }

    public Branch expect(int expectedType, int... expectedTypes) throws ParseException {
        return this.expect(expectedType, (String) null, expectedTypes);
    }

    public Branch expect(int expectedType, String message, int... expectedTypes) throws ParseException {
        if (this.peek(0).kind != expectedType) {
            this.reportError(0, expectedType, message, expectedTypes);
        }
        return this.next();
    }

    // Builds the list of expected token names and fails at the token at the given lookahead index.
    private void reportError(int count, int offset, String eofAlias, int... tokenTypes) throws ParseException {
        StringBuilder builder = new StringBuilder();
        int alternatives = 1 + tokenTypes.length + (eofAlias != null ? 1 : 0);
        // index -1 stands for the primary expected type, the rest walk tokenTypes
        int index = -1;
        while (index < tokenTypes.length) {
            if (index >= 0) {
                if (alternatives != 2) {
                    builder.append(decodedStrings[4]);
                }
                if (index == alternatives - 2) {
                    builder.append(decodedStrings[0]);
                }
            }
            int tokenType = index < 0 ? offset : tokenTypes[index];
            String name = this.nameOf(tokenType);
            if (name != null) {
                builder.append(name);
            } else {
                builder.append(decodedStrings[3]);
                builder.append(tokenType);
            }
            index++;
        }
        if (eofAlias != null) {
            if (alternatives != 2) {
                builder.append(decodedStrings[5]);
                builder.append(eofAlias);
            }
            builder.append(decodedStrings[1]);
            builder.append(eofAlias);
        }
        String expected = String.valueOf(builder);
        this.source.setError(decodedStrings[2] + expected, this.peek(count).getStart(), this.peek(count).getEnd());
        throw new ParseException(this.source.getErrorMessage());
    }

    public Branch peek(int offset) throws ParseException {
        this.fill(offset + 1);
        if (this.lookahead.size() <= offset) {
            return this.eofToken;
        }
        return this.lookahead.get(offset);
    }


    public ParseException error(String message, Position content) {
        this.source.setError(message, content);
        return new ParseException(this.source.getErrorMessage());
    }

    public ParseException error(String message, int start, int end) {
        this.source.setError(message, start, end);
        return new ParseException(this.source.getErrorMessage());
    }

    public ParseException error(String message, int start, int end, boolean start1) {
        this.source.reportError(message, start, end, start1);
        return new ParseException(this.source.getErrorMessage());
    }

    public TokenizerBase getSource() {
        return this.source;
    }

    public boolean isEof() {
        return this.eof;
    }

    public List<Integer> getOpenIndices() {
        return this.openIndices;
    }

    public List<Integer> getCloseIndices() {
        return this.closeIndices;
    }

    public char[] getInput() {
        return this.input;
    }

    public Branch getCurrent() {
        return this.current;
    }

    public void setCurrent(Branch current) {
        this.current = current;
    }

    public void pushGroup() {
        this.groupStack.push(new GroupState(new ArrayList<>(), this.current));
    }

    public void popGroup() {
        GroupState group = this.groupStack.pop();
        for (Branch token : group.tokens) {
            if (token.kind == 40) {
                this.openIndices.add(token.getStart());
                continue;
            }
            if (token.kind != 41) continue;
            this.closeIndices.add(token.getEnd());
        }
    }

    public void restoreGroup() {
        GroupState group = this.groupStack.pop();
        this.lookahead.addAll(0, group.tokens);
        this.current = group.savedCurrent;
        this.source.reset();
    }

    public int peekType() throws ParseException {
        return this.peek(0).kind;
    }

    public int peekNextType() throws ParseException {
        return this.peek(1).kind;
    }

    public Position peekContent() throws ParseException {
        return this.peek(0).getRange();
    }

    public Position createBuffer() {
        return new Position();
    }

    private static ParseException rethrow(ParseException e) {
        return e;
    }

    private static char[] toCharArray(String key) {
        char[] chars = key.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 3);
        }
        return chars;
    }

    private static String decode(int mask, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (length > index) {
            chars[index] = (char) (chars[index] ^ mask ^ (index % 7 != 0 ? index % 7 != 1 ? index % 7 != 2 ? index % 7 != 3 ? index % 7 != 4 ? index % 7 != 5 ? 3 : 26 : 29 : 103 : 28 : 75 : 46));
            ++index;
        }
        String result = new String(chars).intern();
        return result;
    }

    private static final String[] decodedStrings;

    // Decodes the string table from length-prefixed segments.
    static {
        String[] strings = new String[7];
        int index = 0;
        String source = "";
        int length = "".length();
        char segmentLength = '\u0004';
        int position = -1;
        outer:
        while (true) {
            int mask = 110;
            position++;
            String segment = source.substring(position, position + segmentLength);
            int stage = -1;
            while (true) {
                String decoded = TokenParser.decode(mask, TokenParser.toCharArray(segment));
                switch (stage) {
                    case 0:
                        strings[index++] = decoded;
                        if ((position += segmentLength) < length) {
                            segmentLength = source.charAt(position);
                            break;
                        }
                        decodedStrings = strings;
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((position += segmentLength) < length) {
                            segmentLength = source.charAt(position);
                            continue outer;
                        }
                        source = "";
                        length = "".length();
                        segmentLength = '\u0002';
                        position = -1;
                        break;
                }
                mask = 107;
                position++;
                segment = source.substring(position, position + segmentLength);
                stage = 0;
            }
        }
    }
}
