package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SetUtils
{
    /**
     * If A is represented by the first set and B by the second one, then the result is this:<br>
     * A △ B = (A ∪ B) \ (A ∩ B),
     */
    public static <T> Set<T> symmetricDifference(Set<? extends T> set, Collection<? extends T> other)
    {
        Set<T> ans = new HashSet<>(set);
        ans.addAll(other);

        Set<T> temp = new HashSet<>(set);
        temp.retainAll(other);

        ans.removeAll(temp);

        return ans;
    }
}
