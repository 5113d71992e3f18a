package unnamed;

/** The settings a debug session's views are configured with; the session hands them out. */
public final class TreeSettings {
}
