package unnamed;

class MemberFilterOption implements Comparable<MemberFilterOption>
{
	final String owner;
	final FilterMode scope;
	final boolean isMarkedOwner;
	
	private static final String[] labels = generateLabels();
	
	MemberFilterOption(String owner, FilterMode scope)
	{
		this.owner = owner;
		this.scope = scope;
		isMarkedOwner = scope == FilterMode.SHOW_DECLARED_IN && this.owner.equals(labels[3]);
	}
	
	@Override
	public int compareTo(MemberFilterOption other)
	{
		if(scope == FilterMode.SHOW_DECLARED_IN && other.scope == FilterMode.SHOW_DECLARED_IN)
			return owner.compareTo(other.owner);
		else
			return scope.compareTo(other.scope);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof MemberFilterOption)
		{
			MemberFilterOption other = (MemberFilterOption) obj;
			
			if(scope == FilterMode.SHOW_DECLARED_IN && other.scope == FilterMode.SHOW_DECLARED_IN)
				return owner.equals(other.owner);
			else
				return scope == other.scope;
		}
		else
			return false;
	}
	
	@Override
	public int hashCode()
	{
		if(scope == FilterMode.SHOW_DECLARED_IN)
			return owner.hashCode();
		else
			return scope.hashCode();
	}
	
	@Override
	public String toString()
	{
		if(scope == FilterMode.SHOW_DEFAULT)
			return labels[1];
		else if(scope == FilterMode.SHOW_ALL)
			return labels[0];
		else if(scope == FilterMode.SHOW_VISIBLE)
			return labels[2];
		else
			return labels[4] + owner;
	}
	
	// Decodes the packed label table
	private static String[] generateLabels()
	{
		String[] results = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0003';
		int index = -1;
		
		outer:
		while(true)
		{
			char key = 16;
			index++;
			String chunk = packed.substring(index, index + chunkLength);
			boolean secondTable = false;
			
			while(true)
			{
				results[count++] = xlate(key, chunk);
				index += chunkLength;
				
				if(index < packedLength)
				{
					chunkLength = packed.charAt(index);
					if(!secondTable) { continue outer; }
				}
				else if(secondTable)
				{
					break outer;
				}
				else
				{
					packed = "";
					packedLength = "".length();
					chunkLength = '\u0010';
					index = -1;
				}
				
				key = 122;
				index++;
				chunk = packed.substring(index, index + chunkLength);
				secondTable = true;
			}
		}
		
		return results;
	}
	
	private static String xlate(char ch, String t)
	{
		char[] cc;
		if((cc = t.toCharArray()).length < 2) { cc[0] ^= 0x14; }
		
		final int len = t.length();
		
		for(int m = 0; m < len; ++m)
		{
			int k;
			
			switch(m % 7)
			{
				case 0: k = 0x18; break;
				case 1: k = 0x35; break;
				case 2: k = 0x4a; break;
				case 3: k = 0x7b; break;
				case 4: k = 0x0d; break;
				case 5: k = 0x54; break;
				default: k = 0x14; break;
			}
			
			cc[m] = (char) (k ^ ((char) (ch ^ cc[m])));
		}
		return (new String(cc)).intern();
	}
}
