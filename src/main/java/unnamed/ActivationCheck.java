/*
 * A yes-or-no condition answered by check(), passed along with root nodes and options.
 */
package unnamed;

public interface ActivationCheck {
    boolean check();
}
