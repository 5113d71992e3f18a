/*
 * A single-method callback that receives one value of type T.
 */
package unnamed;

public interface ValueSink<T> { void accept(T t); }
