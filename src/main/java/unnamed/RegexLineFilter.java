/*
 * A link in a chain of line listeners that records whether any line fully matches a regex and
 * passes every line on unchanged. Once matched is true, or while no pattern is set, lines are no
 * longer tested. Lines that CommentFormatter marks are never tested. The pattern and next fields
 * are set directly.
 */
package unnamed;

class RegexLineFilter implements FileActionListener 
{
    String pattern;
    boolean matched;
    FileActionListener next;

    @Override
    public void handleName(String line) 
    {
        if (!matched && pattern != null) 
        {
            if (!CommentFormatter.isMarkedLine(line))
            {
                try 
                {
                    // String.matches requires the whole line to match, not just a part of it.
                    if (line.matches(pattern)) 
                    {
                        matched = true;
                    }
                } 
                catch (StackOverflowError err)
                {
                    // Retry on a shorter prefix when the full line overflows the regex engine
                    try
                    {
                        // Lines of 99 chars or fewer are not retried, and a second overflow is
                        // swallowed; both cases leave matched unchanged.
                        if (line.length() > 99)
                        {
                            if (line.substring(0,99).matches(pattern))
                            {
                                matched = true;
                            }
                        }
                    }
                    catch (StackOverflowError retryErr)
                    {
                    }
                }
            }
        }
        
        // Forwarding happens whether or not the line was tested or matched.
        if (next != null) 
        {
            next.handleName(line);
        }
    }

    @Override
    public void handleNameWithKind(String line, MessageType type) 
    {
        // Lines that come with a kind are forwarded without being tested.
        if (next != null) 
        {
            next.handleNameWithKind(line, type);
        }
    }
}
