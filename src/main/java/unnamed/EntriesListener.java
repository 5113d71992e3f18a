package unnamed;

/**
 * For listeners on changes of {@code NameValuePair} list.
 */
public interface EntriesListener {
    public void onEntriesChanged(NameValuePair[] newEntries);
}
