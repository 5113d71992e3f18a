package unnamed;

/** Base of the small mutable value holders. */
public abstract class BaseRecord {
}
