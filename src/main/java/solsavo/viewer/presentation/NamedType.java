package solsavo.viewer.presentation;

/** Pairs a name with a structure type.
  */
record NamedType(String name, GenericLinkedViewBase.StructureType structureType)
{

}
