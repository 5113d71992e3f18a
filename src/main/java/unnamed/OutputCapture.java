/*
 * Collects the styled text segments handed to handleNameWithKind, up to a class-wide character
 * limit, along with the names, title, context and creation time given at construction. Text past
 * the limit is cut, later text is dropped, and isFull reports when this has happened. handleName
 * ignores plain text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OutputCapture extends TextEvent implements FileActionListener {
    private final UserActionKind context;
    private final List<String> names;
    private final String title;
    private final long createdAt;
    private final List<HistoryEntry> segments = new ArrayList<>();
    private int length;
    /**
     * Shared by all instances, so setMaxLength also changes the limit for captures already in
     * progress.
     */
    private static int maxLength = 1000000;

    public OutputCapture(String text, List<String> names, String dialogTitle, UserActionKind context) {
        super(text);
        // Copies the names so later changes to the caller's list don't show through; getNames
        // returns a read-only view.
        this.names = new ArrayList<>(names);
        this.context = context;
        this.title = dialogTitle;
        this.createdAt = System.currentTimeMillis();
    }

    public UserActionKind getContext() {
        return this.context;
    }

    public List<String> getNames() {
        return Collections.unmodifiableList(this.names);
    }

    public String getTitle() {
        return this.title;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public List<HistoryEntry> getSegments() {
        return Collections.unmodifiableList(this.segments);
    }

    @Override
    public void handleName(String s) {
    }

    @Override
    public void handleNameWithKind(String s, MessageType stringStyle) {
        if (this.length <= maxLength) {
            // Example with limit 10 and length 7: a 5-char string is cut to 3 chars and length
            // goes to 8 and then 11, so isFull turns true and later calls add nothing.
            if (this.length + s.length() > maxLength) {
                s = s.substring(0, maxLength - this.length);
                // The extra increment pushes length past the limit, which marks the capture full
                // even though the stored text is exactly at the limit.
                ++this.length;
            }

            this.length += s.length();
            this.segments.add(new HistoryEntry(s, stringStyle));
        }
    }

    public boolean isFull() {
        return this.length > maxLength;
    }

    public static void setMaxLength(int maxLength) {
        OutputCapture.maxLength = maxLength;
    }
}
