/*
 * Declares what a source of named tree entries offers: listing entries or names under a parent,
 * resolving scoped names, opening an editor that reports back through a StringCallback, and
 * reporting availability.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

public interface SourceContext
{
	List<String> listEntries(TreeNodeInfo parent, int selectedIndex);
	
	List<String> listNames(String parent, int selectedIndex);
	
	String resolveName(String scopedName, String context);
	
	void invokeEditor(TreeNodeInfo target, String[] parentNodes, String[] listData, Object selected, boolean isArrayEntry, boolean newVar, String title, String message,
			StringCallback callback, Component parent);
	
	boolean isAvailable();
}
