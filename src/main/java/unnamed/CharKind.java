package unnamed;

/**
 * What FontMetricsCache knows of a character in one of its fonts: not measured yet, drawn as text, missing
 * from the font, or a tab.
 */
public enum CharKind {
    /**
     * A NOT_IN_FONT character is shown as its backslash-u escape (see CharClassifier).
     */
    UNINITIALIZED, TEXT, NOT_IN_FONT, TAB
}
