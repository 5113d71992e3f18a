/*
 * Immutable pair of an untyped item list and an extra Span.
 */
package unnamed;

import java.util.List;

record ListPair(List<?> items, Span extra) {}
