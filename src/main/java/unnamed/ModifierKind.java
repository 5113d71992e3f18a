package unnamed;

/**
 * A modifier of a Java type declaration that ClassInfo records.
 */
public enum ModifierKind {
    /**
     * This is the only modifier recognised, so fromToken gives null for every other keyword.
     */
    PUBLIC("public");

    private final String keyword;

    ModifierKind(String keyword) {
        this.keyword = keyword;
    }

    /** The modifier a token spells in the source, or null when it is none of these modifiers. */
    public static ModifierKind fromToken(Position2 token, char[] source) {
        // The match is exact and case-sensitive.
        String text = token.getText(source);
        for (ModifierKind kind : values()) {
            if (kind.keyword.equals(text)) {
                return kind;
            }
        }
        return null;
    }
}
