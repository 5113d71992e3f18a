/*
 * Mutable holder for a start index, a count, an element array, a selected index and index items.
 */
package solsavo.viewer.presentation;

import java.util.List;

import solsavo.viewer.IndexItem;

class ItemIndex
{
	int startIndex;
	int count;
	BasicPresentationListView.ElementData[] elements;
	int selectedIndex;
	List<IndexItem> indexItems;
}
