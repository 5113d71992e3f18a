/*
 * Marker subtype of ResultMarker for results returned by statement resolvers.
 */
package unnamed;

interface Result2 extends ResultMarker {
}
