/*
 * Registers language token types in a fixed twelve-slot table when the class loads, each at its
 * own id, and turns a language id into a scope factory through TokenTypes.get.
 */
package unnamed;

/**
 * The registry of languages, indexed by language id.
 */
final class CharMapper {

    static final TokenType[] tokenTypes = new TokenType[12];

    static {
        register(new JavaFileType());
        register(new ClassFileType());
        register(new ScriptFileType());
        register(new ProjectTab());
        register(new PreprocessorTokenType());
        register(new PlainTextFileType());
        register(new SearchTab());
        register(new LoggerTab());
        register(new TextFileType());
        register(new AdaFileType());
    }

    private CharMapper() {
    }

    private static void register(TokenType type) {
        // An id outside 0 to 11 throws here, and a repeated id keeps the later type.
        tokenTypes[type.id] = type;
    }

    static int getTypeCount() {
        // Counts slots, not registered types: twelve, though ten are registered.
        return tokenTypes.length;
    }

    /** The scope factory of the language with the given id. */
    static ScopeFactory createFactory(int type) {
        TokenType tokenType = TokenTypes.get(type);
        return tokenType == null ? null : tokenType.createStyle();
    }
}
