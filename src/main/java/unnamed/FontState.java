/*
 * Holds per-group state. A child copies its parent's fields, except that a FONT_TBL destination
 * becomes FONT; parent and child share the same fontTable array.
 */
package unnamed;

final class FontState
{
    DestinationKind destination;
    int level;
    boolean flag;
    char[] fontTable;

	FontState()
	{
		this.destination = DestinationKind.NORMAL;
		this.level = 1;
	}

	FontState(FontState parent)
	{
		this.destination = parent.destination == DestinationKind.FONT_TBL
			? DestinationKind.FONT
			: parent.destination;
		this.level = parent.level;
		this.flag = parent.flag;
		this.fontTable = parent.fontTable;
	}
}
