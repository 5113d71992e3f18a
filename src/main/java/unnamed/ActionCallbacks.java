package unnamed;

/** Callbacks of a command run for an action (compile, run, tool): when it starts, its result, when it is over. */
public interface ActionCallbacks {
    void onStart();

    /** The exit code of the command, and its output and error text (either may be null). */
    void onResult(int exitCode, String out, String err);

    void onFinish();
}
