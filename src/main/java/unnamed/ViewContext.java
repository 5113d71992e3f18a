/*
 * Immutable bundle of a split layout, charset defaults, title and print format.
 */
package unnamed;

record ViewContext(SplitLayout context, CharsetDefaults view, String title, PrintFormat settings) {}
