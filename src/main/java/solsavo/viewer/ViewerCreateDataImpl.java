/*
 * Holds the data a new viewer is built from and returns it through the ViewerCreateData getters.
 * The language is read from the debug context once, in the constructor, so it is still available
 * after constructionDone drops the value and the debug context. After that call, getValue and
 * getDebugContext return null.
 */
package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * An implementation of
 * {@link ViewerCreateData}
 * .
 */
public class ViewerCreateDataImpl implements ViewerCreateData
{
    /**
     * Not final because constructionDone clears it.
     */
    private DebugContext debugContext;
    private final String nativeValueTypeName;
    private final int language;

    /**
     * Creates an instance. See interface's get methods for details on the
     * parameters.
     */
    public ViewerCreateDataImpl(boolean subViewer, boolean subViewersSupported,
            boolean animationSupport, Value value, DebugContext dc,
            String nativeValueTypeName)
    {
        super();

        this.subViewer = subViewer;
        this.subViewersSupported = subViewersSupported;
        this.animationSupported = animationSupport;
        this.value = value;
        this.debugContext = dc;
        // Reads the context immediately, so dc must not be null.
        this.language = debugContext.getLanguage();
        this.nativeValueTypeName = nativeValueTypeName;
    }

    @Override
    public DebugContext getDebugContext()
    {
        return debugContext;
    }

	@Override
	public String getNativeValueTypeName()
	{
		return nativeValueTypeName;
	}

	@Override
	public int getLanguage()
	{
	    return language;
	}

    @Override
    public Value getValue()
    {
        return value;
    }

    @Override
    public boolean isSubViewer()
    {
		return subViewer;
	}

    @Override
    public boolean supportsAnimation()
    {
		return animationSupported;
	}

    @Override
    public boolean supportsSubViewers()
    {
		return subViewersSupported;
	}

    /**
     * Called when construction of the viewer is done. Clears the members that
     * are no longer needed.
     */
    public void constructionDone()
    {
		// Releases only these two references; the flags, the type name and the language keep their
		// values.
		value = null;
	    debugContext = null;
	}

    private final boolean subViewer;
    private final boolean subViewersSupported;
    private final boolean animationSupported;
    private Value value;
}
