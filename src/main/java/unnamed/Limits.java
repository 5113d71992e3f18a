/*
 * Holds one shared constant, maxValue, which is 255.
 */
package unnamed;

public class Limits {

    public static final int maxValue = 0x00FF;
}
