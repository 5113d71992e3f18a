/*
 * Menu item that stores an integer position supplied by its creator.
 */
package unnamed;

class IndexedMenuItem extends ResizableMenuItem {
   public int index;
   IndexedMenuItem(String text, int index) {
      super(text);
      this.index = index;
   }
}
