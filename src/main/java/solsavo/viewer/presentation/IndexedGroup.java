/*
 * Immutable pairing of an ItemGroup with an integer index, using record equality.
 */
package solsavo.viewer.presentation;

record IndexedGroup(int index, ItemGroup group)
{

}
