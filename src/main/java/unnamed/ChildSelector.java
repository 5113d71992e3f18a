package unnamed;

import java.awt.Component;

/**
 * Specifies that it can show specified child.
 */
public interface ChildSelector {
    void selectChild(Component child);
}
