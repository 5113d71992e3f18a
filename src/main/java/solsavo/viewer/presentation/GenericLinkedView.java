package solsavo.viewer.presentation;

import solsavo.viewer.ViewerCreateData;

/**
 * The Structure Identifier viewer, as the viewer registry creates it.
 */
public class GenericLinkedView extends GenericLinkedViewBase
{
    /**
     * All behaviour is in GenericLinkedViewBase. This adds only the public constructor.
     */
    public GenericLinkedView(ViewerCreateData createData)
    {
        super(createData);
    }
}
