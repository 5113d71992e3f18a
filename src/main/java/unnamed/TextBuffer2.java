package unnamed;

import java.io.Serializable;

public class TextBuffer2 implements Serializable
{	
	public char[] chars;
	
    public char[] flags;
	
	/** Number of chars in use, starting at index 0. */
    public int length; 	
    
    /**
     * Checks whether any char in use carries flag 0x200.
     * @return boolean
     */    
    public boolean hasHiddenChars()
    {
		for (int i = 0; i < length; i++)
        {
	        if ((flags[i] & 0x200) != 0)
	        {
	            return true;
	        }
        }

        return false;
    }

    /** Drops chars flagged 0x08 and turns CR/LF and lone CR into LF. */
    public void normalize()
    {
	    int destIdx = 0;
	
        for (int srcIdx = 0; srcIdx < length; srcIdx++)
        {
	        if (flags == null || flags[srcIdx] != 0x08)
	        {
	            chars[destIdx] = chars[srcIdx];
	            if (flags != null)
	            {
	                flags[destIdx] = flags[srcIdx];
	            }
	
	            if (chars[srcIdx] == '\r')
	            {
			        if (srcIdx + 1 < length && chars[srcIdx + 1] == '\n')
			        {
			            continue;
			        }
			
			        chars[destIdx] = '\n';
	            }
	
	            destIdx++;
	        }
        }
	
        length = destIdx;
    }
}
