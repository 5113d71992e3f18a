package unnamed;

import javax.swing.Icon;

import solsavo.AutosizedIcon;

/** The icons of dialog buttons, drawn by {@link IconFactory}. */
public final class IconLoader {
	private IconLoader() {
	}

	public static Icon getIcon(IconKey key) {
		return IconFactory.getIcon(key);
	}

	public static Icon load(IconKey key) {
		return IconFactory.getIcon(key);
	}

	/**
	 * Draws the action keys that {@link ActionOrdinalMap} numbers; {@link IconFactory#createIcon} hands them on here.
	 * Case n is the n-th key of {@link IconFactory#createIcon}, which draws the same icons in the same order under
	 * the names that follow the action keys in {@link IconKey}.
	 */
	static AutosizedIcon createIcon(final IconKey key) {
		// A key without an action number maps to 0 and is refused; keys with numbers start at 1.
		final int n = ActionOrdinalMap.ordinalMap[key.ordinal()];
		if (n == 0) {
			throw new IncompatibleClassChangeError();
		}
		// Case 1 draws BIG_FOLDER_OPEN itself, and case 3 draws the key two places after it in
		// IconKey.
		return IconFactory.createIcon(IconKey.values()[IconKey.BIG_FOLDER_OPEN.ordinal() + n - 1]);
	}
}
