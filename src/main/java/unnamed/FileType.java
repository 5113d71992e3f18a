package unnamed;

/** What a bookmark or a location names: a directory or a URI. */
public enum FileType {
    /**
     * DIRECTORY names a folder on disk, URI a location given by URI.
     */
    DIRECTORY, URI
}
