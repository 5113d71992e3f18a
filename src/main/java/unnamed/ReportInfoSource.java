package unnamed;

import java.awt.Component;

/** Supplies the parts of a system information or error report. */
interface ReportInfoSource {
    /** The product version line, or null when unknown. */
    String getVersionLine();

    /** The build line, or null when unknown. */
    String getBuildLine();

    /** The product name line. */
    String getNameLine();

    /** The closing text of a report. */
    String getFooter();

    /** The state of the program: directories, projects, layout and settings. */
    String buildReport();

    /** The operating system line. */
    String getOsLine();

    /** The component over which report dialogs are shown. */
    Component getParentComponent();

    /** More text for the report, or null. */
    String getExtra();

    /** Describes an error for a report. */
    Descriptor2 buildErrorReport(Throwable throwable);
}
