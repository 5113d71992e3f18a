package unnamed;

/**
 * The second name under which callers reach the JDI facade {@link JdiUtils}; all its
 * static helpers are inherited from there.
 */
public final class JdiUtil extends JdiUtils {

	/**
	 * The constructor is private and the class final, so no instance or subclass of it can exist.
	 */
	private JdiUtil() {
	}
}
