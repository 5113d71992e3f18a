package solsavo.viewer.presentation;

/* Holder for a single structure info member. */
final class StructureHolder2
{
   StructureInfo info;
}
