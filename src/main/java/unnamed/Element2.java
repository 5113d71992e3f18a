package unnamed;

/**
 * One text edit: its kind, its line and column range, and its text.
 */
public record Element2(
    EditKind type,
    int startLine,
    int startColumn,
    int lastLine,
    int lastColumn,
    String name
) {}
