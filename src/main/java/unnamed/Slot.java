/*
 * Named slot that counts hits and remembers a value and type, alongside a Position snapshot taken
 * at construction.
 */
package unnamed;

import com.sun.jdi.Type;

public class Slot
{
  final String name;
  final Position snapshot;
  int count;
  Object value;
  Type type;

  public Slot(String name, Position position)
  {
    this.name = name;
    // Keeps position.copy(), not the argument itself; a null position throws a
    // NullPointerException here.
    this.snapshot = position.copy();
  }

  public void increment() {
    this.count += 1;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
