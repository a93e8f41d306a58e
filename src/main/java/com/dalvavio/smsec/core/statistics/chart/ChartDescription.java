package com.dalvavio.smsec.core.statistics.chart;

import android.content.Context;

import com.github.mikephil.charting.components.Description;

/**
 * Chart description whose text is a string resource.
 */
public class ChartDescription extends Description {

    public ChartDescription(Context context, int textResId) {
        setText(context.getString(textResId));
    }
}
