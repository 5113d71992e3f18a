/*
 * Text event that also carries a list of Element2 items, an EditAction kind and an enabled flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ElementListTextEvent extends TextEvent {
   private final List<Element2> elements;
   private final EditAction kind;
   private final boolean enabled;

   public ElementListTextEvent(String text, List<? extends Element2> list, EditAction kind, boolean enabled) {
      super(text);
      // Copies the list, so later changes to the caller's list do not show here; a null list
      // throws NullPointerException.
      elements = new ArrayList<>(list);
      this.kind = kind;
      this.enabled = enabled;
   }

   public List<Element2> getElements() {
      // Read-only view over the internal copy; callers cannot change the event's elements through
      // it.
      return Collections.unmodifiableList(elements);
   }

   public EditAction getKind() {
      return kind;
   }

   public boolean isEnabled() {
      return enabled;
   }
}
