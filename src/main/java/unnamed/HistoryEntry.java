/*
 * Immutable record of a text and its message type, stamped at construction with
 * System.currentTimeMillis, in milliseconds since the epoch.
 */
package unnamed;

public class HistoryEntry
{

    private final String text;
    private final MessageType result;
    private final long timestamp;

    public HistoryEntry(String entryText, MessageType entryResult)
    {
        text = entryText;
        result = entryResult;
        timestamp = System.currentTimeMillis();
    }

    public String getText()
    {
        return text;
    }

    public MessageType getResult()
    {
        return result;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
