/*
 * Returns a new list of the elements that pass the predicate, in their original order; the input
 * list is not modified.
 */
package filter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ListFilters {

    public static <T> List<T> filter(List<T> persons, Predicate<T> pred) {
        final List<T> result = new ArrayList<>();
        for (T p : persons) {
            if (pred.test(p)) {
                result.add(p);
            }
        }
        return result;
    }
}
