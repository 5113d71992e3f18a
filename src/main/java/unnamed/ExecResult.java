package unnamed;

import solsavo.tool.PostExecData;

/**
 * Post-execution data including abort and error status.
 */
public record ExecResult(
    int exitValue, boolean wasAborted, boolean hasErrors
) implements PostExecData {}
