/*
 * Declares one operation that turns an implementing object on or off.
 */
package unnamed;

public interface Switchable {

    void setActive(boolean a);

}
