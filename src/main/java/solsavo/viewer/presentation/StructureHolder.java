/*
 * Wraps a single StructureType value in a mutable object that can be passed around.
 */
package solsavo.viewer.presentation;

class StructureHolder
{
	public GenericLinkedViewBase.StructureType structureType;
	
	StructureHolder(GenericLinkedViewBase.StructureType structureType)
	{
		this.structureType = structureType;
	}
}
