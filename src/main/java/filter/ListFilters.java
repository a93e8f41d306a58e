package filter;

import java.util.ArrayList;
import java.util.List;

public class ListFilters {

    /**
     * Returns a new list, in input order, of the accepted elements.
     */
    public static <T> List<T> filter(List<T> persons, Predicate2<T> pred) {
        final List<T> result = new ArrayList<>();
        for (T p : persons) {
            if (pred.test(p)) {
                result.add(p);
            }
        }
        return result;
    }
}
