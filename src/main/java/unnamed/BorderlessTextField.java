/*
 * Text field tied to an ExpressionPanel that refuses every border: setBorder always installs null,
 * so look-and-feel borders are dropped too.
 */
package unnamed;

import javax.swing.border.Border;

class BorderlessTextField extends ConfiguredTextField {
  BorderlessTextField(ExpressionPanel owner, String text, String accessibleName) {
    super(text, accessibleName);
    this.owner = owner;
  }

  @Override
  public void setBorder(Border border) {
    super.setBorder(null);
  }

  final ExpressionPanel owner;
}
