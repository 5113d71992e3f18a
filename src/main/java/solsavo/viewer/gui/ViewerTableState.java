/*
 * Holds the state of a viewer table: its entries, label, value, expansion flag, values by name and
 * index items.
 */
package solsavo.viewer.gui;

import java.util.List;
import java.util.Map;

import solsavo.viewer.IndexItem;
import solsavo.viewer.jgrdi.Value;

class ViewerTableState {
    List<ViewerEntry> items;
    String label;
    Value value;
    boolean expanded;
    Map<String, Value> valuesByName;

    List<IndexItem> indexItems;
}
