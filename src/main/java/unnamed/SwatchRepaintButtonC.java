/*
 * A swatch that repaints the shared image view after each color picked in the chooser.
 */
package unnamed;

class SwatchRepaintButtonC extends ColorSwatchButton {
  @Override
  public void onSelect() {
    ImageHolder.view.repaint();
  }
}
