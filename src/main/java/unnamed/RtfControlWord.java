/*
 * Parses a newline-separated description, one letter-led field per line. The letters c, e and h
 * each take one integer, stored as start, end and a ControlKind looked up by index with NONE as
 * the fallback. The letters a, f and g each take an integer list. Lines with other letters are
 * skipped. A parse error sets malformed and stops, leaving later fields at their defaults; null
 * input leaves every field at its default.
 */
package unnamed;

class RtfControlWord
{
    public int start;
    public int end;
    public ControlKind kind = ControlKind.NONE;
    public int[] arrayA;
    public int[] arrayB;
    public int[] arrayC;
    public boolean malformed;

	// Reads one field per line: a letter followed by a number or a list of numbers.
	RtfControlWord(String word)
	{
		if (word == null) {
			return;
		}

        int length = word.length();
        for (int pos = 0; pos < length; pos++)
        {
            char ch = word.charAt(pos);
            if (ch == 'c' || ch == 'e' || ch == 'h')
            {
                IntParseResult result = IntParser.parseIntAt(word, pos + 1);
                if (result.isError())
                {
                    malformed = true;
                    return;
                }

                // Jumping to the parser's end position makes the newline search start after the
                // number.
                pos = result.getEnd();

                if (ch == 'c')
                {
                    start = result.getValue();
                }
                else if (ch == 'e')
                {
                    end = result.getValue();
                }
                else
                {
                    kind = EnumUtils.fromIndex(ControlKind.class, result.getValue(), ControlKind.NONE);
                }
            }
            else if (ch == 'a' || ch == 'f' || ch == 'g')
            {
                IntListParseResult result = IntParser.parseIntList(word, pos + 1);
                if (result.isError())
                {
                    malformed = true;
                    return;
                }
                
                pos = result.getEnd();

                if (ch == 'a')
                {
                    arrayA = result.getValues();
                }
                else if (ch == 'f')
                {
                    arrayB = result.getValues();
                    if (arrayB.length == 0)
                    {
                        // An empty f list becomes null, so callers test arrayB for null; empty a
                        // and g lists stay as empty arrays.
                        arrayB = null;
                    }
                }
                else
                {
                    arrayC = result.getValues();
                }
            }

            // After a field, or on an unrecognized letter, the scan jumps to the next newline, and
            // the loop's pos++ then steps onto the next line's first char.
            if (pos >= length)
            {
                break;
            }

            pos = word.indexOf('\n', pos);
            if (pos == -1)
            {
                break;
            }
        }
    }
}
