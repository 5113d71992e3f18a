/*
 * Tallies problems at four severity levels, each with a label, plus a start and end time, and
 * offers three checks of widening strictness.
 */
package unnamed;

class ProblemCounts {
    int errorCount;
    String errorLabel;
    int warningCount;
    String warningLabel;
    int noteCount;
    String noteLabel;
    int infoCount;
    String infoLabel;
    long startTime;
    long endTime;

    final boolean hasProblems() {
        return errorCount > 0 || warningCount > 0 || noteCount > 0 || infoCount > 0;
    }

    final boolean hasSevere() {
        // A reversed time range counts as severe and blocking, while hasProblems ignores it.
        return isTimeReversed() || errorCount > 0 || warningCount > 0 || noteCount > 0;
    }

    final boolean hasBlocking() {
        return isTimeReversed() || errorCount > 0 || warningCount > 0;
    }

    private boolean isTimeReversed() {
        // Zero means unset; for example, start 100 and end 50 is reversed, but start 100 and end 0
        // is not.
        return startTime != 0L && endTime != 0L && endTime < startTime;
    }
}
