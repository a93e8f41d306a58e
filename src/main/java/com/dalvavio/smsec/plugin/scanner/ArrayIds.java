package com.dalvavio.smsec.plugin.scanner;

import com.dalvavio.smsec.R;

/**
 * String array resource ids used by the scanner plugin.
 */
public final class ArrayIds {
    public static final int puaCategoryDescriptions = R.array.puaCategoryDescriptions;
    public static final int puaCategoryNames = R.array.puaCategoryNames;
}
