/*
 * Settings for a split view: lock flag, components and theme details.
 */
package unnamed;

import java.awt.Component;

public interface SplitConfig {
	boolean isLocked();
	Component getContent();
	Component getRoot();
	int getThemeVersion();
	boolean isHighContrast();
}
