package unnamed;

/** How a native debug session steps: by machine instruction (else by source line). */
public enum ExecutionMode {
    /**
     * The only constant; stepping by source line is the absence of this value.
     */
    INSTRUCTION
}
