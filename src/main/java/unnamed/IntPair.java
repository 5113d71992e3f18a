/*
 * Holds two public int fields and has no behavior.
 */
package unnamed;

class IntPair
{
    public int first;
    public int second;
}
