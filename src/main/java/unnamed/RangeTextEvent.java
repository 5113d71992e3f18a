/*
 * Text event that adds a start position, an end position and a Format, all fixed at construction.
 * Nothing checks that start comes before end.
 */
package unnamed;

public class RangeTextEvent extends TextEvent {
   private final int start;
   private final int end;
   private final Format format;

   public RangeTextEvent(String text, int start, int end, Format format) {
      super(text);
      this.start = start;
      this.end = end;
      this.format = format;
   }

   public int getStart() {
      return start;
   }

   public int getEnd() {
      return end;
   }

   public Format getFormat() {
      return format;
   }
}
