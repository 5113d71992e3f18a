package solsavo.tool;

/** How the dates of class files are tested against their sources. */
public enum DateTestType {
    /**
     * Order gives the ordinals; new kinds belong at the end.
     */
    SOURCES, STRICT
}
