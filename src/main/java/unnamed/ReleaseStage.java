package unnamed;

/** Release stage of a version. */
public enum ReleaseStage {
    /**
     * Declared from earliest to final stage, so compareTo follows release order.
     */
    ALPHA,
    BETA,
    RC,
    FINAL
}
