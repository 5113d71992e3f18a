/*
 * Base for primitive evaluator values, declaring seven conversion methods that each subclass
 * supplies. ByteValue2, for example, returns itself from asByte and builds new values in its
 * context for the rest.
 */
package unnamed;

import com.sun.jdi.Type;

abstract class PrimitiveValue2 extends BaseValue {
  final EvaluationContext context;

  PrimitiveValue2(EvaluationContext context, Type type) {
    super(context, type);
    this.context = context;
  }

  public abstract ByteValue2 asByte();

  public abstract CharValue2 asChar();

  public abstract DoubleValue2 asInt();

  public abstract FloatValue2 asLong();

  public abstract IntValue2 asFloat();

  public abstract LongValue2 asDouble();

  public abstract ShortValue2 asShort();
}
