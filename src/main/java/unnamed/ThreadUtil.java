package unnamed;

/** Thread helpers. */
public final class ThreadUtil {
	private ThreadUtil() {
	}

	/** Sleeps for the time given; an interrupt ends the sleep early and stays set on the thread. */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sets again the interrupt flag that the exception cleared.
			Thread.currentThread().interrupt();
		}
	}
}
