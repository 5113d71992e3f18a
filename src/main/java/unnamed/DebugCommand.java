package unnamed;

/** The commands of the debugger panel that a debug session carries out (see MenuBuilder.commandOf). */
public enum DebugCommand {
    STEP_OVER,
    STEP_INTO,
    STEP_OUT,
    FORCED_STEP_OVER,
    FORCED_STEP_INTO,
    FORCED_STEP_OUT,
    RUN_TO_CURSOR,
    SUSPEND,
    RESUME,
    DETACH,
    CLOSE,
    INVOKE,
    NEW_INSTANCE
}
