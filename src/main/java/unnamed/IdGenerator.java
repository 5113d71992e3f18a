/*
 * Hands out increasing long ids, starting at zero, from one static counter shared by every caller.
 */
package unnamed;

public class IdGenerator
{
    private static long counter;

    public static long nextId()
    {
        return counter++;
    }
}
