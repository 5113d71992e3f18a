/*
 * Holder whose value, type, name and evaluation-flag set are fixed at construction. The flags can
 * only be queried one at a time through hasFlag.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.EnumSet;

public class ValueInfo {
  private final Value value;
  private final Type type;
  private final EnumSet<EvalFlag> flags;
  private final String name;

  public ValueInfo(Value value, Type type, EnumSet<EvalFlag> flags, String name) {
    this.value = value;
    this.type = type;
    this.flags = flags;
    this.name = name;
  }

  public Type getType() {
    return this.type;
  }

  public String getName() {
    return this.name;
  }

  public Value getValue() {
    return this.value;
  }

  public boolean hasFlag(EvalFlag flag) {
    return this.flags.contains(flag);
  }
}
