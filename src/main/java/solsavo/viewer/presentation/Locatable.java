package solsavo.viewer.presentation;

/**
 * An interface for a location object associated with a drawn object
 * @param <T> the type of location object
 */
public interface Locatable<T extends NodeLocation> {
    /**
     * Indicates whether this location has moved relative to another location
     * @param location the location of another drawn object
     * @return {@code true} if this location has moved relative to
     *         {@code location}; {@code false} otherwise
     */
    boolean isMoved(T location);

    /**
     * Indicates whether this location has been repositioned relative to
     * another location
     * @param location the location of another drawn object
     * @return {@code true} if this location has been repositioned relative to
     *         {@code location}; {@code false} otherwise
     */
    boolean isRepositioned(T location);
}
