package unnamed;

/** The kind of archive a project builds. */
public enum ArchiveType {
    /**
     * JAR holds the class files and merged jar contents; ZIP holds the project's files.
     */
    JAR, ZIP
}
