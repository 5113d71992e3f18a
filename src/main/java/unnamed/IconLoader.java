package unnamed;

import javax.swing.Icon;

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
}
