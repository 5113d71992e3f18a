/*
 * A swatch that fires onSelect on every value change, not only on chooser picks, unless the owning
 * dialog is populating.
 */
package unnamed;

class ColorSwatchSyncButton extends ColorSwatchButton {
  final BaseDialog owner;

  ColorSwatchSyncButton(BaseDialog owner) {
    this.owner = owner;
  }

  @Override
  public void setValue2(Object value) {
    super.setValue2(value);
    if (!this.owner.populating) {
      this.onSelect();
    }
  }
}
