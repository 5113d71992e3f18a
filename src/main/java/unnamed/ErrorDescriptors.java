package unnamed;

/** Builds the descriptor of an error for a report. */
public final class ErrorDescriptors {
    private ErrorDescriptors() {
    }

    /**
     * Describes the throwable: its kind, class name and message, and as description the title, the stack
     * trace (when asked for) and the footer.
     */
    public static Descriptor2 create(Throwable t, int javaMajor, int javaMinor, int javaIncrement, String title,
            String footer, boolean withStackTrace) {
        StringBuilder description = new StringBuilder();
        if (title != null) description.append(title).append('\n');
        // Without the stack trace the throwable's toString() is used. Every part ends with a
        // newline, so the description does too.
        description.append(withStackTrace ? StackTraces.stackTraceOf(t) : t.toString()).append('\n');
        if (footer != null) description.append(footer).append('\n');
        // Title, footer and the flag end up both in the description and as separate options.
        return new Descriptor2(DescriptorKind.of(t), t.getClass().getName(), ErrorMessages.messageOf(t),
                description.toString(), new DescriptorScope(javaMajor, javaMinor, javaIncrement),
                new DescriptorOptions(title, footer, withStackTrace));
    }
}
