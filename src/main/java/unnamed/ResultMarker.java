/*
 * Empty marker interface that Result2 extends; it declares no members.
 */
package unnamed;

interface ResultMarker {
}
