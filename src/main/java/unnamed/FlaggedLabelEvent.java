/*
 * Event from an EventSource that carries a label plus checked and enabled flags. The constructor
 * takes checked before enabled, so swapped arguments still compile.
 */
package unnamed;

public class FlaggedLabelEvent extends SourceEvent {
   private final boolean checked;
   private final boolean enabled;
   private final String label;

   public FlaggedLabelEvent(EventSource source, boolean checked, boolean enabled, String label) {
      super(source);
      this.checked = checked;
      this.enabled = enabled;
      this.label = label;
   }

   public String getLabel() {
      return label;
   }

   public boolean getEnabled() {
      return enabled;
   }

   public boolean getChecked() {
      return checked;
   }
}
