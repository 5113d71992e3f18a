/*
 * Declares what a tree-backed event source offers beyond EventSource. This covers refresh and
 * reset; registering five kinds of listeners; adding rows, items, entries and panels; naming and
 * title helpers; enabled, locked, dirty and busy flags; and dialogs and output. It holds no
 * behavior of its own; how these calls interact is up to each implementation.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

public interface TreeSource extends EventSource {
	public void refreshAll();

	/**
	 * Each of the five add*Listener methods has a remove counterpart below taking the same
	 * listener type.
	 */
	public void addPlayerListener(PlayerListener listener);

	public void addViewListener(ItemsListener listener);

	public void addSessionListener(SessionListener2 listener);

	public void addTaskListener(ChangeListener3 listener);

	public void addStateListener(StateListener5 listener);

	public boolean isEnabled();

	/**
	 * The STATE_ and LEVEL_ fields are implicitly public static final int constants shared by
	 * every implementation: STATE_ covers 0 to 2, LEVEL_ 0 and 1.
	 */
	public static final int STATE_ONE = 0;

	public static final int STATE_TWO = 1;

	public static final int STATE_THREE = 2;

	public void setNamedInt(String string, int state);

	public void addNamedRef(String string, Component override);

	public void setHandler(ThreadSnapshot snapshot);

	public String getLabel();

	public void setLevel(int level);

	public static final int LEVEL_NONE = 0;

	public static final int LEVEL_SOME = 1;

	public void reset();

	public void addPanel(Component override);

	public void removePlayerListener(PlayerListener listener);

	public void removeViewListener(ItemsListener listener);

	public void removeSessionListener(SessionListener2 sessionListener);

	public void removeTaskListener(ChangeListener3 taskListener);

	public void removeStateListener(StateListener5 stateListener);

	public boolean isBusy();

	public void setEnabledFlag(boolean override);
	
	public String describe(Object condition);
	
	public boolean sameValue(Object objectA, Object objectB);

	public void flushQueue();
	
	public boolean hasChanges();

	public String expandPath(String path);

	public void removePanel(Component panel);

	public void refreshLayout();

	public void updateTitle();

	public void setOption(String option, boolean clear, ScopeVisitor visitor);

	public SuggestionProvider getCurrentView();

	public void clearSelection();

	public void selectByName(String object_conditon);

	public void addRow(String name, Object targetObj, Component panel, int checkboxState, int disabled, int repopulate,
			Object callback);

	/**
	 * Index-based rows take an IndexProvider, which supplies the indices and a per-index flag
	 * setter.
	 */
	public void addIndexedRow(String name, int checkboxState, IndexProvider arrayPanel, Object task_list, List<Integer> list);

	public TreeSettings getSettings();

	public void setDelay(int entries);

	public void setDirty(boolean dirty);

	public void insertEntry(IndexProvider object_list, String object_conditon, int task_list, boolean loadIcon);

	public String titleOf(ValueNode3 node);

	public void setLocked(boolean override);

	public void setProperty(String checkboxState, ValueVisitor visitor);

	public void configure(boolean strictMode, boolean checkboxState, int entries);

	public void attachItem(ValueNode3 node, String name, TextListener listener);

	public void attachPanel(Component panel);

	public void closeView();

	public List<String> getNames();

	public void openDialog(String title, String[] object, boolean checkboxState, StringCallback callback, Component panel);

    public void setOutput(TextListener listener);

	public void addItems(List<? extends Tag> list, int object_list);

	public boolean isNameTaken(String node_cond);

	/**
	 * Although written without public, loadNames and the four methods after it are public and
	 * abstract, like every interface method.
	 */
	void loadNames(List<String> names);
    

	/** Stops the debugged program where it runs. */
	void halt();

	/** The kind of session (which debugger and language it serves). */
	int getKind();

	/** Checks a name the user typed for a new entry; gives the error text, or null when it is good. */
	String validateName(String name);

	/** Shows the page of the given items at index (the user picked it in the source view). */
	void select(List<? extends Tag> items, int index);
}
