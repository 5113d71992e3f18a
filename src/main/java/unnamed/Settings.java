package unnamed;

/** What changed in a debug session's thread list: the threads, their states, or the selected one. */
public enum Settings {
    THREADS,
    STATE,
    SELECTION
}
