/*
 * Immutable launch settings of path, source name, version, encoding, line number and wrap flag.
 */
package unnamed;

public record LaunchSpec(String path, String sourceName, String version, String encoding, int lineNumber, boolean wrap) {}
