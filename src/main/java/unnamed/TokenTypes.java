package unnamed;

import java.awt.Color;

/**
 * Lookups in the language registry by id or name. Ids without a registered language answer as unknown.
 */
public final class TokenTypes {

    private TokenTypes() {
    }

    static TokenType get(int type) {
        // Ids out of range give null instead of an exception, as does an empty slot: -1 gives
        // null.
        return type >= 0 && type < CharMapper.tokenTypes.length ? CharMapper.tokenTypes[type] : null;
    }

    public static int getTypeCount() {
        return CharMapper.getTypeCount();
    }

    public static String getName(int type) {
        TokenType tokenType = get(type);
        return tokenType == null ? null : tokenType.name;
    }

    public static int indexOfName(String name) {
        for (int i = 0; i < CharMapper.tokenTypes.length; i++) {
            TokenType tokenType = CharMapper.tokenTypes[i];
            // Matches the name or the settings key; the first hit wins, and -1 means none. Every
            // registered language must have a non-null name.
            if (tokenType != null && (tokenType.name.equals(name) || name != null && name.equals(tokenType.key))) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the language parses structure, so that brackets and structures can be matched in it. */
    public static boolean isBracket(int type) {
        TokenType tokenType = get(type);
        return tokenType != null && tokenType.matchable;
    }

    /** The file name extensions of the language. */
    public static String[] getResourceStrings(int type) {
        TokenType tokenType = get(type);
        return tokenType == null ? new String[0] : tokenType.getExtensions();
    }

    public static Color getColor(int type) {
        TokenType tokenType = get(type);
        // Unknown ids get light grey here and '?' as their mnemonic.
        return tokenType == null ? Color.LIGHT_GRAY : tokenType.color;
    }

    public static int getMnemonic(int type) {
        TokenType tokenType = get(type);
        return tokenType == null ? '?' : tokenType.mnemonic;
    }
}
