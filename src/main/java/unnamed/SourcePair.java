/*
 * Immutable pair of a CachedLookup and an ExcludingResolver.
 */
package unnamed;

record SourcePair(CachedLookup first, ExcludingResolver second) {}
