package solsavo.tool;

/**
 * An interface for text contents that have interesting segments.
 */
public interface Highlightable {
}
