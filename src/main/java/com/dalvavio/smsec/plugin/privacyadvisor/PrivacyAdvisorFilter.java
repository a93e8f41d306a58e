/*
 * Holds three on/off switches (costs, privacy, internet) plus a list of values for each category,
 * read from the data store. The switches start off unless a state array is passed to the
 * constructor. setFilter updates a field before it notifies the listener. getStates, getStateCode
 * and toString all export the switches in the fixed order costs, privacy, internet, so an array
 * from getStates can be passed back into the second constructor.
 */
package com.dalvavio.smsec.plugin.privacyadvisor;

import android.content.Context;
import android.database.Cursor;

import com.dalvavio.smsec.core.datastore.DataStore;

import java.util.ArrayList;

public class PrivacyAdvisorFilter {

    public enum FilterType {
        costs, privacy, internet
    }

    private boolean costsEnabled = false;
    private boolean privacyEnabled = false;
    private boolean internetEnabled = false;

    private ArrayList<String> costsValues;
    private ArrayList<String> privacyValues;
    private ArrayList<String> internetValues;
    private FilterListener listener;


    public PrivacyAdvisorFilter(final FilterListener listener) {
        this.listener = listener;
    }

    /**
     * The array is read by index in costs, privacy, internet order and needs at least three
     * entries; a shorter one throws ArrayIndexOutOfBoundsException. Example: {true, false, true}
     * enables costs and internet.
     */
    public PrivacyAdvisorFilter(final FilterListener listener, boolean[] states) {
        this(listener);

        costsEnabled = states[0];
        privacyEnabled = states[1];
        internetEnabled = states[2];
    }

    public boolean isCostsEnabled() {
        return costsEnabled;
    }

    /**
     * One digit per switch in costs, privacy, internet order, e.g. costs and internet on gives
     * "101".
     */
    public String getStateCode() {
        return (isCostsEnabled() ? "1" : "0") + (isPrivacyEnabled() ? "1" : "0") + (isInternetEnabled() ? "1" : "0");
    }

    static final boolean[] defaultFlags = new boolean[]{false, false, false};

    public boolean[] getStates() {
        return new boolean[]{isCostsEnabled(), isPrivacyEnabled(), isInternetEnabled()};
    }

    /**
     * Each call rebuilds all three lists from scratch. Column 0 of a row names the category and
     * column 1 holds the value. Rows whose category matches none of the three names are skipped,
     * and column 0 must be non-null for equals to work. The cursor is closed once every row is
     * read.
     */
    public void loadFilters(Context context) {
        Cursor cursor = DataStore.getInstance(context).getFilterCursor();

        costsValues = new ArrayList<>();
        privacyValues = new ArrayList<>();
        internetValues = new ArrayList<>();

        while (cursor.moveToNext()) {
            if (cursor.getString(0).equals("costs")) {
                costsValues.add(cursor.getString(1));
            } else if (cursor.getString(0).equals("privacy")) {
                privacyValues.add(cursor.getString(1));
            } else if (cursor.getString(0).equals("internet")) {
                internetValues.add(cursor.getString(1));
            }
        }

        cursor.close();
    }

    public boolean isInternetEnabled() {
        return internetEnabled;
    }

    public boolean isPrivacyEnabled() {
        return privacyEnabled;
    }

    /**
     * Only the matching switch changes, but the listener is notified on every call, even when the
     * value is unchanged.
     */
    public void setFilter(FilterType filterType, boolean filterValue) {

        switch (filterType) {
            case costs:
                costsEnabled = filterValue;
                break;
            case privacy:
                privacyEnabled = filterValue;
                break;
            case internet:
                internetEnabled = filterValue;
                break;
        }
        listener.onFilterChanged(filterType,filterValue);

    }

    @Override
    public String toString() {
        // Example: only costs on gives "true|false|false".
        return costsEnabled+"|"+privacyEnabled+"|"+internetEnabled;
    }
}
