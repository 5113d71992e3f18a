/*
 * Menu item that carries a ContentMatcher handler and a checked flag next to its text and action
 * command; the two-argument form starts unchecked.
 */
package unnamed;

class ActionMenuItem extends ResizableMenuItem {
   public ContentMatcher handler;
   public boolean checked;

   ActionMenuItem(String text, String actionCommand, ContentMatcher handler) {
      this(text, actionCommand, handler, false);
   }
   ActionMenuItem(String text, String actionCommand, ContentMatcher handler, boolean checked) {
      super(text, actionCommand);
      this.handler = handler;
      this.checked = checked;
   }
}
