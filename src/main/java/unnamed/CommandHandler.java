/*
 * Callbacks that CommandReader invokes for each recognized input line.
 */
package unnamed;

public interface CommandHandler {
	public abstract void stop();

	public abstract void resume();

	public abstract void load(String s, int i, char c);

	public abstract void next();

	public abstract void exit();

	public abstract void raise();
}
