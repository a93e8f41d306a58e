/*
 * Loads a string resource and wraps it in a new mutable SpannableStringBuilder so callers can add
 * spans to it.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;

public final class SpannableStrings {

    public static SpannableStringBuilder getSpannableString(Context context, final int resId) {
        final String text = context.getString(resId);
        return new SpannableStringBuilder(text);
    }
}
