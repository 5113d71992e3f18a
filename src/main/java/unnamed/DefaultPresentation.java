/*
 * ValueOwner variant whose presentation is a new, textless DelimitedString on every call, whatever
 * source or type is asked for; it also keeps its own viewer reference.
 */
package unnamed;

final class DefaultPresentation extends ValueOwner
{
	DefaultPresentation(DebugViewer debugViewer, ValueOwner instSp)
	{
		super(debugViewer, instSp);
		this.viewer = debugViewer;
	}

	@Override
	public DelimitedString createPresentation(SourceOwner srcSp, NamedType forType)
	{
		return new DelimitedString("");
	}

	@SuppressWarnings("hiding")
	final DebugViewer viewer;

}
