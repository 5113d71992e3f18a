package solsavo.viewer.presentation;

/** A group of items of a structure, as referenced by an IndexedGroup. */
class ItemGroup
{
}
