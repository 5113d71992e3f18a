package solsavo.viewer.jgrdi;

/**
 * A class that couples a value with its declared type
 */
public record ValueAndType(Value value, Type declaredType, boolean needParen) {
}
