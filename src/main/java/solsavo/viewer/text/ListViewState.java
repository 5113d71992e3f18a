/*
 * Mutable holder for a list view's grid counts and its per-item text, selection and value arrays.
 */
package solsavo.viewer.text;

import java.util.List;

import solsavo.viewer.IndexItem;
import solsavo.viewer.jgrdi.Value;

class ListViewState {
    int rowCount, columnCount;
    int count;

    String[] texts;
    List<IndexItem> items;
    List<List<IndexItem>> nestedItems;
    boolean[] selected;
    Value[] values; 
}
