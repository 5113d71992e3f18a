package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** Pending debugger calls that are equal also hash alike. */
class DebugCallsTest {

	@Test
	void callsThatAreEqualHashAlike() {
		PendingCall a = new PendingCall(null, "step", null, null, 1, 2, 0, "one");
		PendingCall b = new PendingCall(null, "step", null, null, 1, 2, 0, "two");
		assertFalse(a.equals(b) && a.hashCode() != b.hashCode());
	}
}
