package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

/**
 * What the argument dialogs entered, per entry: the value and, for each argument, the recent entries, newest
 * first, which the dialog offers again.
 */
public class ArgumentStore {
	/** How many recent entries of an argument are kept. */
	private static final int MAX_HISTORY = 10;

	private final Map<Object, String> values = new HashMap<>();
	private final Map<Object, List<List<String>>> histories = new HashMap<>();

	/** The value last set for an entry, or the given one when none was set. */
	public String getValue(String name, String current) {
		String value = values.get(name);
		return value != null ? value : current;
	}

	/** The recent entries of an argument of an entry, newest first. */
	public List<String> getList(String name, int index) {
		List<List<String>> lists = histories.get(name);
		return lists == null || index >= lists.size() ? new ArrayList<>() : new ArrayList<>(lists.get(index));
	}

	/**
	 * Sets an entry (the count is the one the dialog checked): its value and arguments (null for none); the
	 * arguments go to the front of their recent entries. The callback then hears null, as nothing failed.
	 */
	public void set(Object key, int count, String value, String[] arguments, StringCallback callback, JDialog owner) {
		if (value != null) {
			values.put(key, value);
		}
		if (arguments != null) {
			List<List<String>> lists = histories.computeIfAbsent(key, k -> new ArrayList<>());
			for (int i = 0; i < arguments.length; i++) {
				while (lists.size() <= i) {
					lists.add(new ArrayList<>());
				}
				List<String> list = lists.get(i);
				list.remove(arguments[i]);
				list.add(0, arguments[i]);
				if (list.size() > MAX_HISTORY) {
					list.remove(MAX_HISTORY);
				}
			}
		}
		callback.accept(null);
	}
}
