/*
 * Joins ValueSink<T> and Span into one type, adding no members.
 */
package unnamed;

public interface Visitable<T> extends ValueSink<T>, Span {
}
