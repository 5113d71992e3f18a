/*
 * Handles keys for a LineBuffer view. The listed navigation, modifier and numeric key codes go to
 * the inherited handling. Any other key can only trigger copy on the COMDLG_MASK+C chord or the F7
 * actions, and typed characters are dropped, so the view cannot be edited by typing.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class TableKeyAdapter extends TableMouseAdapter {
	final LineBuffer buffer;

	public TableKeyAdapter(LineBuffer buffer, boolean enableEOT) {
		super(buffer, enableEOT);

		this.buffer = buffer;
	}

	@Override
	public void keyPressed(KeyEvent evt) {
		int key = evt.getKeyCode();

		// Only these codes, including the two numeric ones, reach the superclass handler.
		if (key == 65488
				|| key == KeyEvent.VK_F9
				|| key == 65485
				|| key == KeyEvent.VK_UP
				|| key == KeyEvent.VK_DOWN
				|| key == KeyEvent.VK_LEFT
				|| key == KeyEvent.VK_RIGHT
				|| key == KeyEvent.VK_PAGE_UP
				|| key == KeyEvent.VK_PAGE_DOWN
				|| key == KeyEvent.VK_HOME
				|| key == KeyEvent.VK_END
				|| key == KeyEvent.VK_SHIFT
				|| key == KeyEvent.VK_CONTROL) {
			super.keyPressed(evt);
		} else {
			int modEx = evt.getModifiersEx();

			// Copying does not consume the event, so other listeners still receive it.
			if ((modEx & ComponentUtil.COMDLG_MASK) != 0 && key == KeyEvent.VK_C) {
				buffer.copySelection();
			}

			boolean shift = (modEx & KeyEvent.SHIFT_DOWN_MASK) != 0;
			boolean ctrl = (modEx & KeyEvent.CTRL_DOWN_MASK) != 0;

			// Ctrl+F7 goes to handleControlF7, and plain or Shift+F7 goes to handleF7 with the
			// shift flag. Both cases consume the event.
			if (key == KeyEvent.VK_F7) {
				if (ctrl)
					buffer.handleControlF7();
				else
					buffer.handleF7(shift);

				evt.consume();
			}
		}
	}

	/**
	 * Left empty, so typed characters never reach the inherited handling.
	 */
	@Override
	public void keyTyped(KeyEvent evt) {
	}
}
