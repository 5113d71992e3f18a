package unnamed;

import com.sun.jdi.Type;

public class Slot
{
  final String name;
  final Position snapshot;
  int count;
  Object value;
  Type type;

  public Slot(String paramString, Position paramPosition)
  {
    this.name = paramString;
    this.snapshot = paramPosition.copy();
  }

  public void increment() {
    this.count += 1;
  }

  public void setValue(Object paramObject) {
    this.value = paramObject;
  }
}
