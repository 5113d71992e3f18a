package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.Icon;

public interface ButtonContent {
	void restore();
	void show();
	void hide();
	Component getComponent();
	Icon createIcon(int maxWidth, int maxHeight, Icon reusableIcon);
	WindowState getState();
	EnumSet<WindowState> getSupportedStates();
	String getLabel();
	String getFrameTitle();
	int getBadgeCount();
	boolean isMaximizable();
	boolean isIconifiable();
	void dispose();
	void setState(WindowState state);
	void setBadgeCount(int badgeCount);
}
