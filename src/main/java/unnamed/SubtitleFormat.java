package unnamed;

import solsavo.viewer.jgrdi.Scope;

/**
 * Where a viewer canvas reads the scope the debugged program stands in: tasks run where the
 * debug session can answer, and the current scope is read there.
 */
public interface SubtitleFormat {
    /** Runs the task in the debug session's worker, where the current scope can be read. */
    void execute(Runnable task);

    /** The scope of the frame the debugged program stands in, or null when it runs. */
    Scope getCurrentScope();
}
