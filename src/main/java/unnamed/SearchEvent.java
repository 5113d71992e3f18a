/*
 * Event carrying a source object, a list of names and one boolean flag. The list is stored by
 * reference as given.
 */
package unnamed;

import java.util.EventObject;
import java.util.List;

public class SearchEvent extends EventObject {
    private final List<String> names;
    private final boolean flag;

    public SearchEvent(Object source, List<String> names, boolean flag) {
        super(source);
        this.names = names;
        this.flag = flag;
    }

    public List<String> getNames() {
        return names;
    }

    public boolean isFlag() {
        return flag;
    }
}
