package unnamed;

/**
 * Immutable value holding an int code, a title, a visibility flag and tooltip text.
 */
public record ItemDescriptor(int code, String title, boolean visible, String tooltip) {
}
