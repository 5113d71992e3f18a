package unnamed;

import javax.swing.JPanel;

/**
 * A panel whose program runs in a mode of the session: {@code locked} while the program runs (its kill action
 * ends it then; the session clears it), {@code advanced} when the program is the debugged one, which takes the
 * panel's calls.
 */
class ModePanel extends JPanel {
	boolean locked;
	boolean advanced;
}
