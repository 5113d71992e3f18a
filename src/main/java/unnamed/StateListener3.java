/*
 * Callbacks for a boolean toggle change and for a parameterless action.
 */
package unnamed;

public interface StateListener3
{
	void onToggle(boolean value);
	
	void onAction();
}
