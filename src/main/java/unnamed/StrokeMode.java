package unnamed;

/** Whether a shape's interior is painted or erased. */
public enum StrokeMode {
    INTERIOR,
    ERASURE
}
