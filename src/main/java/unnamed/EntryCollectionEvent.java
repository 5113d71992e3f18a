/*
 * Event from an EventSource that bundles a collection of ThreadSnapshot entries, a collection of
 * ThreadStatus values, one marker snapshot, the Settings and an active flag, all fixed at
 * construction.
 */
package unnamed;

import java.util.Collection;

public class EntryCollectionEvent extends SourceEvent {
   /**
    * Transient, like marker, so default serialization skips both, and they come back null after
    * deserialization.
    */
   private final transient ItemCollection<ThreadSnapshot> entries;
   private final Collection<? extends ThreadStatus> values;
   private final transient ThreadSnapshot marker;
   private final Settings settings;
   private final boolean active;

   public EntryCollectionEvent(EventSource source, ItemCollection<ThreadSnapshot> entries,
                               Collection<? extends ThreadStatus> values,
                               ThreadSnapshot marker, Settings settings, boolean active) {
      super(source);
      this.entries = entries;
      // The collections are kept by reference, not copied, so the getters expose the caller's own
      // collections.
      this.values = values;
      this.marker = marker;
      this.settings = settings;
      this.active = active;
   }

   public Collection<? extends ThreadStatus> getValues() {
      return values;
   }

   public Settings getSettings() {
      return settings;
   }

   public ItemCollection<ThreadSnapshot> getEntries() {
      return entries;
   }

   public ThreadSnapshot getMarker() {
      return marker;
   }

   public boolean getActive() {
      return active;
   }
}
