/*
 * Holder that pairs a SuspendStatus with optional text; the one-argument constructor leaves the
 * text null.
 */
package unnamed;

class TypeRef2
{
	public TypeRef2(SuspendStatus type)
	{
		this(type, null);
	}

	public TypeRef2(SuspendStatus type, String name)
	{
		this.type = type;
		this.text = name;
	}

	public SuspendStatus type;
	public String text;
}
