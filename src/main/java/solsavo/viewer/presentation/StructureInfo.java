/*
 * Mutable holder of item, field and index data, together with sorted and dirty flags.
 */
package solsavo.viewer.presentation;

import java.util.List;

import solsavo.viewer.IndexItem;

class StructureInfo
{
   boolean sorted, dirty;
   int count;
   ItemInfo[] items;
   List<BasicFieldData> fieldsData;
   List<IndexItem> indexItems;
}
