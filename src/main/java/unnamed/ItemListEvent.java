/*
 * Event from an EventSource that carries a list of ValueNode3 items, stored and returned by
 * reference without copying.
 */
package unnamed;

import java.util.List;

public class ItemListEvent extends SourceEvent {
   private final List<ValueNode3> items;

   public ItemListEvent(EventSource source, List<ValueNode3> items) {
      super(source);
      this.items = items;
   }

   public List<ValueNode3> getItems() {
      return items;
   }
}
