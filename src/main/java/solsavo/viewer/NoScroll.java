package solsavo.viewer;

/**
 * Marker interface.
 */
public interface NoScroll {
}
