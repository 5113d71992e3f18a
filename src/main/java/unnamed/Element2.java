package unnamed;

/**
 * Named line and column range in a source document.
 */
public record Element2(
    SourceDocument document,
    int startLine,
    int startColumn,
    int lastLine,
    int lastColumn,
    String name
) {}
