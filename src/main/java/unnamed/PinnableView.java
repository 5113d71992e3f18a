/*
 * A DetachableView that always reports itself floatable and keeps its own reference to the same
 * owner it passes to the superclass.
 */
package unnamed;

class PinnableView extends DetachableView {
    final MenuOwner owner;
    PinnableView(MenuOwner owner, String title, String id, int style, ImageKind icon, int initialWidth, int initialHeight, int type) {
        super(owner, title, id, style, icon, initialWidth, initialHeight, type);
        this.owner = owner;
    }

    @Override
    public boolean isFloatable() {
        return true;
    }
}
