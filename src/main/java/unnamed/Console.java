/*
 * Static helpers that print a message to standard error or standard output; the trace variant
 * prints the message, a blank line, then the exception's stack trace.
 */
package unnamed;

/* 
 * Class for writing to the console.
 */
public class Console {
	public static void errorLine(String message) {
		System.err.println(message);
	}

	public static void errorWithTrace(String message, Throwable exception) {
		System.err.println(message + "\n");
		exception.printStackTrace();
	}

	public static void errorText(String message) {
		System.err.print(message);
	}

	public static void printLine(String message) {
		System.out.println(message);
	}
}
