/*
 * Exposes a list of integer indices and lets callers set a boolean flag per index.
 */
package unnamed;

import java.util.List;

public interface IndexProvider {
    public List<Integer> getIndices();

    public void setIndexFlag(int index, boolean state);
}
