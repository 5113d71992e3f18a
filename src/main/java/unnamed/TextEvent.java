/*
 * Event whose source is the text itself; getText and getFilename both return that same string.
 */
package unnamed;

public class TextEvent extends AbstractSourceEvent {
   private final String text;

   public TextEvent(String text) {
      super(text);
      this.text = text;
   }

   public String getText() {
      return text;
   }

   public String getFilename() {
      return text;
   }
}
