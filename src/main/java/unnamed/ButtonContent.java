package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.Icon;

public interface ButtonContent {
	void restore();
	void show();
	void hide();
	Component getComponent();
	Icon deriveIcon(int maxWidth, int maxHeight, Icon reusableIcon);
	WindowState getState();
	EnumSet<WindowState> getStates();
	String getText();
	String getTooltip();
	int getBadgeCount();
	boolean isMaximizable();
	boolean isIconifiable();
	void close();
	void setState(WindowState state);
	void setBadgeCount(int badgeCount);
	/** Whether the window is the active one (its tab is marked). */
	boolean isPrimaryActive();
	/** Whether the window has news (a badge count), marked less strongly. */
	boolean isSecondaryActive();
	/** The place of the tab in its strip. */
	int getOrder();
	void setOrder(int order);
	/** Brings the window forward, as a click on its tab does. */
	void performAction();
	void select();
	boolean isSelected();
}
