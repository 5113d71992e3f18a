package unnamed;

/**
 * Reports an unexpected error on the console, with its stack trace.
 */
public final class ErrorReporter {
  private ErrorReporter() {
  }

  public static void report(Throwable error) {
    // The message comes from ErrorMessages; the trace is printed with it.
    Console.errorWithTrace(ErrorMessages.messageOf(error), error);
  }
}
