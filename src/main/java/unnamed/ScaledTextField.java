/*
 * Text field that, on each look-and-feel update, sets its font size to its parent's font size once
 * it has a parent.
 */
package unnamed;

class ScaledTextField extends ConfiguredTextField {
  ScaledTextField(String text, String accessibleName) {
    super(text, accessibleName);
  }

  @Override
  public void updateUI() {
    super.updateUI();

    if (getParent() != null) {
      setFont(getFont().deriveFont(getParent().getFont().getSize2D()));
    }
  }
}
