package solsavo.viewer.presentation;

/** Information about one item of a structure, as listed in a StructureInfo. */
class ItemInfo
{
}
