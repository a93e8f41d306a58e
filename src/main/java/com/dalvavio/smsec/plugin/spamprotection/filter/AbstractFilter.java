package com.dalvavio.smsec.plugin.spamprotection.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Ordered chain of filters; while disabled every number comes back unfiltered.
 */
public abstract class AbstractFilter {

    private List<Filter> filters = new ArrayList<>();
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addFilter(Filter f) {
        // Filters already in the list (by equals) are ignored. The list is re-sorted after each
        // add so it stays in ascending priority.
        if (filters.contains(f)) return;
        filters.add(f);
        Collections.sort(filters, new FilterItemComparator());
    }

    public void removeFilter(Filter f) {
        filters.remove(f);
    }

    /**
     * Runs the filter chain in priority order. The first matching filter decides;
     * a matching whitelist filter prevents filtering of the number.
     */
    public FilterResult filterNumber(String number) {
        if (!enabled) {
            return createResult(false, FilterReason.NONE);
        }
        // Lower priority values run first. With a whitelist at 1 and a block filter at 5 both
        // matching, the whitelist wins and the number passes.
        for(Filter filter : filters){
            FilterResult result = filter.evaluate(number);
            if(result.isFiltered()){
                if(filter.isWhitelist()){
                    // the element given back is a whitelist item,
                    // which blocks filtering for this number
                    return createResult(false, FilterReason.NONE);
                }

                // we have a filter item!
                return result;
            }
        }

        // no filter returned a result
        return createResult(false, FilterReason.NONE);
    }

    /**
     * Fixed result for the cases where no filter decides.
     */
    private FilterResult createResult(final boolean result, final FilterReason reason) {
        return new FilterResult() {
            @Override
            public boolean isFiltered() {
                return result;
            }

            @Override
            public FilterReason getReason() {
                return reason;
            }
        };
    }

    private static class FilterItemComparator implements Serializable, Comparator<Filter> {
        @Override
        public int compare(Filter filter, Filter other) {
            return filter.getPriority() - other.getPriority();
        }

        private static final long serialVersionUID = -4446720692956681035L;
    }
}
