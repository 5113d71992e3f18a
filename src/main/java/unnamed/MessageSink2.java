/*
 * Receives a batch of text lines to log at once.
 */
package unnamed;

public interface MessageSink2 {
    void logLines(String[] lines);
}
