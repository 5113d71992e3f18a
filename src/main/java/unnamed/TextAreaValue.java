/*
 * Text area that exposes its text through ValueHolder2; setValue2 casts its argument to String.
 */
package unnamed;

class TextAreaValue extends ConfiguredTextArea implements ValueHolder2 {
  TextAreaValue(int rows, int columns, String accessibleName) {
    super(rows, columns, accessibleName);
  }

  @Override
  public Object getValue2() {
    return getText();
  }

  @Override
  public void setValue2(Object value) {
    setText((String) value);
  }
}
