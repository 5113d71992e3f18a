/*
 * Comparator that orders items by a path-to-rank map. Ranked paths come first in rank order, and
 * unranked paths follow in FileNames order.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

record EntryOrder(Map<String, Integer> rank)
implements Comparator<ReorderItem> {
    @Override
    public int compare(ReorderItem a, ReorderItem b) {
        Integer indexA = this.rank.get(a.path());
        Integer indexB = this.rank.get(b.path());
        if (indexA != null && indexB != null) {
            return indexA.compareTo(indexB);
        }
        // With ranks {a:0}, item a sorts before an unranked item b.
        if (indexA != null || indexB != null) {
            return indexA != null ? -1 : 1;
        }
        return FileNames.compareIgnoreCaseThenCase(a.path(), b.path());
    }
}
