package unnamed;

import java.awt.event.ActionEvent;
import java.util.function.Supplier;

import javax.swing.text.JTextComponent;

/**
 * Runs the requests of a find panel ({@link ControlPanel}) on a text: each request (a button, or Enter in the find
 * field) selects the next match of the find text after the selection, wrapping round at the end; when the
 * selection already is a match and a replacement is given, it is replaced first. The panel's option box tells
 * whether the case must match.
 */
class TextFinder implements StatusListener {
	private final Supplier<? extends JTextComponent> target;

	TextFinder(Supplier<? extends JTextComponent> target) {
		this.target = target;
	}

	@Override
	public void update(ControlPanel source, String message) {
		JTextComponent text = target.get();
		String find = source.getTargetFraction();
		// Nothing happens without a text or with an empty find text; the find text must not be
		// null.
		if (text == null || find.isEmpty()) {
			return;
		}
		boolean matchCase = source.isOptionChecked();
		String selected = text.getSelectedText();
		String replacement = source.getArguments();
		// Only a selection that is itself a match gets replaced, so other selections are never
		// overwritten.
		if (selected != null && !replacement.isEmpty() && text.isEditable()
				&& (matchCase ? selected.equals(find) : selected.equalsIgnoreCase(find))) {
			text.replaceSelection(replacement);
		}
		String all = text.getText();
		// The search starts after the selection, past any replacement just made; failing that it
		// wraps to the start, so a lone match is found again.
		int from = text.getSelectionEnd();
		int at = indexOf(all, find, from, matchCase);
		if (at < 0) {
			at = indexOf(all, find, 0, matchCase);
		}
		if (at >= 0) {
			text.select(at, at + find.length());
			text.requestFocusInWindow();
		} else {
			text.getToolkit().beep();
		}
	}

	private static int indexOf(String text, String find, int from, boolean matchCase) {
		if (matchCase) {
			return text.indexOf(find, from);
		}
		for (int i = from; i + find.length() <= text.length(); i++) {
			if (text.regionMatches(true, i, find, 0, find.length())) {
				return i;
			}
		}
		return -1;
	}

	/** There is a text to search: the panel searches it as plain text. */
	@Override
	public boolean isReady() {
		return target.get() != null;
	}

	/** Enter in the find field of the panel: the next match. */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only Enter from a find field counts; action events from other sources are ignored.
		if (e.getSource() instanceof EnterKeyListener key) {
			update(key.controlPanel, e.getActionCommand());
		}
	}
}
