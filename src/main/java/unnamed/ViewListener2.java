/*
 * Single callback, handed a FlagChangeEvent when a flag changes.
 */
package unnamed;

import java.util.EventListener;

public interface ViewListener2 extends EventListener {
	public void onChange(FlagChangeEvent event);
}
