package unnamed;

/** How an evaluation may act on the debugged virtual machine. */
public enum EvalOption {
    /** Classes the expression names are loaded (and initialised) when not loaded yet. */
    FORCE_CLASS_LOADING
}
