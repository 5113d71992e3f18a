package unnamed;

/** The ways a text can be printed or exported. */
public enum PrintFormat {
    PRINT_NATIVE, PRINT_JAVA, PRINT_POSTSCRIPT, PRINT_PS_FILE, PRINT_RTF
}
