/*
 * A mutable pair of public fields, a counter and a flag, with no behavior.
 */
package unnamed;

public class StateHolder {

    public int count;
    public boolean flag;

}
