package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;

/**
 * Filter mode definition.
 */
public enum FilterMode {
    NEVER(0, R.string.filter_mode_never, R.color.filter_mode_never),
    MINIMAL(1, R.string.filter_mode_minimal, R.color.filter_mode_minimal),
    MAXIMAL(2, R.string.filter_mode_maximal, R.color.filter_mode_maximal);

    private final int 			mValue;
    private final int  			mItemName;

    private int mColor;

    /**
     * Returns the FilterMode for a given string. If none is found, it defaults to
     * maximal filter mode.
     *
     * @param value
     *            string containing the filter mode value
     * @return FilterMode object
     */
    public static FilterMode getMode(final String value) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric input. Only a
        // number that matches no mode falls back to MAXIMAL, e.g. "5" gives MAXIMAL.
        for (final FilterMode f : FilterMode.values()) {
            if (Integer.parseInt(value) == f.mValue) {
                return f;
            }
        }
        return MAXIMAL;
    }

    /**
     * Unlike the String overload, an unknown value throws IllegalArgumentException instead of
     * defaulting.
     */
    public static FilterMode getMode(final int value) {
        for (final FilterMode f : FilterMode.values()) {
            if (value == f.mValue) {
                return f;
            }
        }
        throw new IllegalArgumentException();
    }

    private FilterMode(final int value, final int itemName, final int color) {
        mValue = value;
        mItemName = itemName;
        mColor = color;
    }

    /**
     * Returns a string array which can be used as preference entries.
     *
     * @param c
     *            context needed to retrieve localized strings
     * @return the localized names of all filter modes
     */
    public static CharSequence[] getKeyArray(final Context c) {
        // Entries follow declaration order, so index i corresponds to the constant with ordinal i.
        CharSequence[] items = new CharSequence[FilterMode.values().length];
        int i = 0;
        for (final FilterMode f : FilterMode.values()) {
            items[i] = c.getString(f.getItemName());
            i++;
        }
        return items;
    }

    public int getColor() {
        return mColor;
    }

    public int getItemName() {
        return mItemName;
    }

    @Override
    public String toString() {
        return Integer.toString(mValue);
    }
}
