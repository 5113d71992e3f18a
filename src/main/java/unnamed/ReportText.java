package unnamed;

/** Puts the parts of a report together as plain text, for the user to read or copy. */
final class ReportText {
    private ReportText() {
    }

    /** The system information report. */
    static String of(ReportInfoSource source) {
        StringBuilder sb = new StringBuilder();
        line(sb, source.getNameLine());
        line(sb, source.getVersionLine());
        line(sb, source.getBuildLine());
        line(sb, source.getOsLine());
        // Taken from the running virtual machine, not from the source.
        line(sb, "Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")");
        line(sb, source.buildReport());
        line(sb, source.getExtra());
        line(sb, source.getFooter());
        return sb.toString();
    }

    /** The report of an error, after the system information. */
    static String ofError(ReportInfoSource source, Throwable t) {
        Descriptor2 d = source.buildErrorReport(t);
        // The error part comes after the whole system report.
        StringBuilder sb = new StringBuilder(of(source));
        line(sb, d.type() + ": " + d.name() + ": " + d.signature() + " (Java " + d.scope() + ")");
        line(sb, d.description());
        return sb.toString();
    }

    private static void line(StringBuilder sb, String s) {
        // Null or empty parts are left out, so a missing version or build adds no blank line.
        if (s == null || s.isEmpty()) return;
        sb.append(s);
        // A line break is added only when missing, so parts ending in one get no blank line after
        // them.
        if (!s.endsWith("\n")) sb.append('\n');
    }
}
