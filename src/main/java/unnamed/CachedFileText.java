package unnamed;

/** Cached parse result of a file together with its modification time. */
class CachedFileText {
    long lastModified;
    String text;
}
