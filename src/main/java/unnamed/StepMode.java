package unnamed;

/** What a step does with a folded or skipped item. */
public enum StepMode {
    UNFOLD,
    STOP,
    SKIP
}
