/*
 * Result2 that wraps a single TypedValue2 target.
 */
package unnamed;

record WrappedTarget(TypedValue2 target) implements Result2 {}
