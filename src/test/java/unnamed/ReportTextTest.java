/*
 * Checks ReportText against a Source whose parts cover present, null and empty values.
 * ReportText.of lays out the general report, and ReportText.ofError appends an exception line and
 * trace to it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;

import org.junit.jupiter.api.Test;

/** A report puts the parts its source gives in order, a line each, leaving out the missing ones. */
class ReportTextTest {

	static class Source implements ReportInfoSource {
		@Override public String getVersionLine() { return "1.2"; }
		@Override public String getBuildLine() { return null; }
		@Override public String getNameLine() { return "IDE"; }
		@Override public String getFooter() { return "end\n"; }
		@Override public String buildReport() { return "dirs"; }
		@Override public String getOsLine() { return ""; }
		@Override public Component getParentComponent() { return null; }
		@Override public String getExtra() { return null; }
		@Override public Descriptor2 buildErrorReport(Throwable t) {
			// DescriptorScope(25, 0, 1) shows up as "Java 25.0.1" in the exception line checked at
			// 624.
			return new Descriptor2(DescriptorKind.of(t), t.getClass().getName(), t.getMessage(), "trace",
					new DescriptorScope(25, 0, 1), null);
		}
	}

	@Test
	void reportAndErrorReportHoldTheGivenLines() {
		// The Java line is built from the running VM's properties, so the expected text matches on
		// any JDK.
		String java = "Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")\n";
		// The expected order is name, version, Java, report, footer. The null build line and the
		// empty OS line leave no line, and the footer's own newline is not doubled.
		assertEquals("IDE\n1.2\n" + java + "dirs\nend\n", ReportText.of(new Source()));
		// The error report is the plain report followed by an EXCEPTION line with the class,
		// message and Java version, and then the trace.
		assertEquals(ReportText.of(new Source()) + "EXCEPTION: java.lang.IllegalStateException: broken (Java 25.0.1)\ntrace\n",
				ReportText.ofError(new Source(), new IllegalStateException("broken")));
	}
}
