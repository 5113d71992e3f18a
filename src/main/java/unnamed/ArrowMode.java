package unnamed;

/** Which debugger step an arrow action icon shows. */
public enum ArrowMode {
    OVER,
    IN,
    OUT,
    SIZE,
    SIZE_OFF,
    AUTO,
    AUTO_OFF,
    RUN_TO_CURSOR
}
