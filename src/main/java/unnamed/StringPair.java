/*
 * Holds two fixed strings; the one-argument constructor leaves the second null.
 */
package unnamed;

public class StringPair
{
    final String first;
    final String second;
    
    public StringPair(final String s) {
        this(s, null);
    }
    
    public StringPair(final String first, final String second) {
        super();
        this.first = first;
        this.second = second;
    }
}
